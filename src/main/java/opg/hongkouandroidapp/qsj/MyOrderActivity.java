/*
 * Shows, as a fragment, the tasks of the user id stored in SPUtils, paged with pull-to-refresh and
 * load-more. It uses the same layout, endpoint and paging scheme as DispatchFragment, but passes 2
 * in place of 1 in each request. loadData replaces the adapter rows with a page, and the load-more
 * callback appends the next one; both share page and hasMore. Rows show a priority icon and a
 * status, and tapping a 未处理 or 已处理 row opens HandleInfosFragment with that status.
 */
package opg.hongkouandroidapp.qsj;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.ex.loadmore.SimpleLoadMoreViewCreator;
import net.idik.lib.slimadapter.ex.loadmore.SlimMoreLoader;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.hongkouandroidapp.basic.Uris;
import opg.hongkouandroidapp.bean.problembeans.DispatchedTaskBean;
import opg.hongkouandroidapp.http.service.MainModel;
import opg.hongkouandroidapp.http.subscriber.ApiObserver;
import opg.hongkouandroidapp.utilslibrary.util.SPUtils;
import opg.hongkouandroidapp.widget.fragment.HandleInfosFragment;
import opg.putuoandroidapp.specify.R;

/**
 * 我的接单
 */
public class MyOrderActivity extends BaseSupportFragment {

    /**
     * Takes no parameters; the arguments bundle is empty.
     */
    public static MyOrderActivity newInstance() {
        Bundle args = new Bundle();
        MyOrderActivity fragment = new MyOrderActivity();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bg_layout)
    RelativeLayout bg_layout;

    private SlimAdapter adapter;
    /**
     * Shared by loadData and load-more, which both advance it on success. A refresh's first reply
     * leaves it at 2.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * The loader reads this flag through hasMore(); false stops further load-more requests.
     */
    boolean hasMore = true;
    /**
     * Read once at construction. loadData keeps this value, while load-more rereads the stored id.
     */
    int userId = SPUtils.getInstance().getInt("userId");

    @Override
    protected int getContentRes() {
        return R.layout.fragment_my_dispatch;
    }

    private void loadData() {
        MainModel model = new MainModel();
        // Passes 2 as the fifth argument, where DispatchFragment passes 1. page advances on every
        // success, as there.
        model.loadDispatchedTasks(Uris.getInstance().getDispatchedTask(), pageSize, page, userId, 2, new ApiObserver<List<DispatchedTaskBean>>() {
            @Override
            public void onSuccess(List<DispatchedTaskBean> beans) {
                page++;
                if (beans != null) {
                    if (beans.size() > 0) {
                        bg_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // A full page of 10 keeps load-more on, and fewer rows, such as 6, turn it
                        // off. updateData then replaces the rows shown.
                        if (beans.size() >= pageSize) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        adapter.updateData(beans);
                        refreshLayout.setRefreshing(false);
                        return;
                    }
                } else {
                    hasMore = false;
                }
                // A null or empty result shows the empty state; the refresh container stays, so a pull
                // can load again. Only null clears hasMore.
                bg_layout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created below, and onSuccess calls adapter.updateData, so the adapter
        // must exist by the time the reply arrives.
        loadData();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = SlimAdapter.create().register(R.layout.item_my_dispatch, new SlimInjector<DispatchedTaskBean>() {

            @Override
            public void onInject(final DispatchedTaskBean item, IViewInjector injector) {
                TextView status = (TextView) injector.findViewById(R.id.item_my_dispatch_status);
                injector.text(R.id.tv_my_order_type, item.getName());
                injector.text(R.id.tv_my_order_address, "地址：" + item.getAddress());
                injector.text(R.id.tv_my_order_time, item.getUpdate_time());
                // Reads getHandleName, not the getHandledName getter that DispatchFragment uses. A
                // null value shows 首单 instead of the 派单人 label.
                injector.text(R.id.tv_handled_name, item.getHandleName() != null ? "派单人: " + item.getHandleName() : "首单 ");
                ImageView arrowIcon = (ImageView) injector.findViewById(R.id.arrow_icon); // 优先级图标
                // Priority 3 shows jinji1 and 2 shows jinji2. Any other value, null included,
                // shows jinji3.
                if (item.getPriority() != null && item.getPriority().equals("3")) {
                    Glide.with(getContext()).load(getResources().getDrawable(R.mipmap.jinji1)).into(arrowIcon);
                } else if (item.getPriority() != null && item.getPriority().equals("2")) {
                    Glide.with(getContext()).load(getResources().getDrawable(R.mipmap.jinji2)).into(arrowIcon);
                } else {
                    Glide.with(getContext()).load(getResources().getDrawable(R.mipmap.jinji3)).into(arrowIcon);
                }
                // getStatus must be non-null, or equals throws. Only statuses 1 and 2 set the
                // status text, colours and tap target. Any other status keeps those of the
                // recycled row, including its click listener.
                if (item.getStatus().equals("1")) { //未处理
                    injector.text(R.id.item_my_dispatch_status, "未处理");
                    status.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_dispatch_status_one));
                    status.setTextColor(ContextCompat.getColor(getActivity(), R.color.status_color));
                    injector.clicked(R.id.ll_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the status twice, as the first and last arguments, with the
                            // task's classify value, id and privilege type between them.
                            start(HandleInfosFragment.newInstance("1", item.getClassify(), item.getId(),item.getPrivilege_type(),"1"));
                        }
                    });
                } else if (item.getStatus().equals("2")) { //已处理
                    injector.text(R.id.item_my_dispatch_status, "已处理");
                    status.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_dispatch_status_three));
                    status.setTextColor(ContextCompat.getColor(getActivity(), R.color.status_color_finish));
                    injector.clicked(R.id.ll_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            start(HandleInfosFragment.newInstance("2", item.getClassify(), item.getId(),item.getPrivilege_type(),"2"));
                        }
                    });
                }
                String iconPath = item.getIcon();
                ImageView icon = (ImageView) injector.findViewById(R.id.iv_my_order_type);
                // The stored Authenticator value is appended to the icon URL as a query parameter.
                Glide.with(getContext()).load(iconPath + "?Authenticator=" + SPUtils.getInstance().getString("Authenticator", null)).into(icon);
            }
        }).enableLoadMore(new SlimMoreLoader(getContext(), new SimpleLoadMoreViewCreator(getContext()).setNoMoreHint("没有更多数据了...")) {
            @Override
            protected void onLoadMore(final SlimMoreLoader.Handler handler) {
                // Rereads the stored user id on every load-more call.
                int userId = SPUtils.getInstance().getInt("userId");
                MainModel model = new MainModel();
                // Asks for the page after the last one loaded, using the same counter as loadData.
                model.loadDispatchedTasks(Uris.getInstance().getDispatchedTask(), pageSize, page, userId, 2, new ApiObserver<List<DispatchedTaskBean>>() {
                    @Override
                    public void onSuccess(List<DispatchedTaskBean> beans) {
                        if (beans != null) {
                            bg_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // An empty non-null page ends load-more, and handler still gets the
                            // empty list; the next load-more asks for the page after this one.
                            if (beans.size() < pageSize) {
                                hasMore = false;
                            }
                            page++;
                            handler.loadCompleted(beans);
                            refreshLayout.setRefreshing(false);
                        } else {
                            // A null result ends paging; the rows already shown stay.
                            hasMore = false;
                            handler.loadCompleted(null);
                        }
                    }
                });
            }

            @Override
            protected boolean hasMore() {
                // Returns the flag that both loaders set.
                return hasMore;
            }
        }).attachTo(recyclerView);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over at page 1; hasMore is left for the reply to set.
                page = 1;
                loadData();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Sets the title each time the fragment becomes visible.
        setPageTitle("我的接单");
    }

}
