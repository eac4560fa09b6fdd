/*
 * Shows the tasks for the user id stored in SPUtils as a paged list with pull-to-refresh and
 * load-more. loadData fetches a page into the adapter, replacing its rows. The load-more callback
 * fetches the next page and appends it. Both paths read and advance the shared page counter and
 * set hasMore, which the loader reads through hasMore(). A refresh resets page to 1 and reloads.
 * An empty first page swaps the list for bg_layout, and tapping a row opens OrderDetailFragment
 * with that task's fields.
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
import opg.putuoandroidapp.specify.R;

/**
 * 派单
 */
public class DispatchFragment extends BaseSupportFragment {

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static DispatchFragment newInstance() {
        Bundle args = new Bundle();
        DispatchFragment fragment = new DispatchFragment();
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
     * Next page to request, starting at 1. Each successful loadData and each non-null load-more
     * advance it. After a first page of 10 rows it is 2, so load-more then asks for page 2.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * The loader reads this flag through hasMore(). Once it is false, load-more stops until a
     * later full page from loadData sets it back to true.
     */
    boolean hasMore = true;
    /**
     * Read once when the fragment is constructed, so loadData, refreshes included, keeps this
     * value. onLoadMore reads the stored id again on each call.
     */
    int userId = SPUtils.getInstance().getInt("userId");

    @Override
    protected int getContentRes() {
        return R.layout.fragment_my_dispatch;
    }

    private void loadData() {
        MainModel model = new MainModel();
        model.loadDispatchedTasks(Uris.getInstance().getDispatchedTask(), pageSize, page, userId, 1, new ApiObserver<List<DispatchedTaskBean>>() {
            @Override
            public void onSuccess(List<DispatchedTaskBean> beans) {
                // page advances before the reply is checked, so even a null or empty reply moves
                // it on. A full page of 10 keeps hasMore true, while 7 rows set it false.
                // updateData replaces any rows shown before, which makes this the refresh path.
                page++;
                if (beans != null) {
                    if (beans.size() > 0) {
                        bg_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        if (beans.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        adapter.updateData(beans);
                        refreshLayout.setRefreshing(false);
                        return;
                    }
                } else {
                    hasMore = false;
                }
                // A null or empty result shows the bg_layout empty state and hides the list; the
                // refresh container stays, so a pull can load again. Only null clears hasMore; an
                // empty list leaves it unchanged.
                bg_layout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created below, and onSuccess calls adapter.updateData. The adapter must
        // therefore exist by the time the reply arrives.
        loadData();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row binds one DispatchedTaskBean into item_my_dispatch, and the footer is made
        // visible on every bind.
        adapter = SlimAdapter.create().register(R.layout.item_my_dispatch, new SlimInjector<DispatchedTaskBean>() {
            @Override
            public void onInject(final DispatchedTaskBean item, IViewInjector injector) {
                RelativeLayout foot_layout = (RelativeLayout) injector.findViewById(R.id.foot_layout); //底部布局
                foot_layout.setVisibility(View.VISIBLE);
                TextView status = (TextView) injector.findViewById(R.id.item_my_dispatch_status);
                injector.text(R.id.tv_my_order_type, item.getName());
                injector.text(R.id.tv_my_order_address, "地址：" + item.getAddress());
                injector.text(R.id.tv_my_order_time, item.getUpdate_time());
                // A null handled name shows 首单 instead of the 接单人 label.
                injector.text(R.id.tv_handled_name, item.getHandledName() != null ? "接单人: " + item.getHandledName() : "首单 ");
                // Matches getStatusStr against "未处理" and "已处理". Any other value keeps the status
                // text and colours of the recycled row. A null value throws.
                if (item.getStatusStr().equals("未处理")) { //未处理
                    injector.text(R.id.item_my_dispatch_status, "未处理");
                    status.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_dispatch_status_one));
                    status.setTextColor(ContextCompat.getColor(getActivity(), R.color.status_color));
                } else if (item.getStatusStr().equals("已处理")) { //已处理
                    injector.text(R.id.item_my_dispatch_status, "已处理");
                    status.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_dispatch_status_three));
                    status.setTextColor(ContextCompat.getColor(getActivity(), R.color.status_color_finish));
                }
                String iconPath = item.getIcon();
                ImageView icon = (ImageView) injector.findViewById(R.id.iv_my_order_type);
                // The Authenticator value stored in SPUtils is appended to the icon URL as a query
                // parameter.
                Glide.with(getContext()).load(iconPath + "?Authenticator=" + SPUtils.getInstance().getString("Authenticator", null)).into(icon);
                injector.clicked(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the task's name, its id as text, address, priority, status and
                        // creation time to the detail screen.
                        start(OrderDetailFragment.newInstance(item.getName(), String.valueOf(item.getId()), item.getAddress(), item.getPriority(), item.getStatus(), item.getCreate_time()));
                    }
                });
            }
        }).enableLoadMore(new SlimMoreLoader(getContext(), new SimpleLoadMoreViewCreator(getContext()).setNoMoreHint("没有更多数据了...")) {
            @Override
            protected void onLoadMore(final SlimMoreLoader.Handler handler) {
                // Rereads the stored user id on each call, unlike loadData, which uses the field.
                int userId = SPUtils.getInstance().getInt("userId");
                MainModel model = new MainModel();
                // Uses the page counter shared with loadData. After a refresh whose reply was page
                // 1, this asks for page 2.
                model.loadDispatchedTasks(Uris.getInstance().getDispatchedTask(), pageSize, page, userId, 1, new ApiObserver<List<DispatchedTaskBean>>() {
                    @Override
                    public void onSuccess(List<DispatchedTaskBean> beans) {
                        if (beans != null) {
                            bg_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // A short page ends paging; a full page leaves hasMore as it was.
                            if (beans.size() < pageSize) {
                                hasMore = false;
                            }
                            // Appends this page to the rows already shown; the next load-more asks
                            // for the page after it.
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
                // Exposes the flag that both loaders set.
                return hasMore;
            }
        }).attachTo(recyclerView);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over at page 1. hasMore is not reset here; the reply sets it.
                page = 1;
                loadData();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Sets the title each time the fragment becomes visible.
        setPageTitle("我的派单");
    }
}
