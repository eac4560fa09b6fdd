/*
 * Shows a paged, pull-to-refresh list of ProblemItemBean records fetched through MainModel.
 * onActivityCreated starts the first page request. It then builds the SlimAdapter with a row
 * injector and a load-more loader, and points the refresh gesture back at the same first-page
 * load. pageIndex, pageSize and hasMore are shared by the first-page callback, the load-more
 * loader and the refresh listener. loadProblemList replaces the adapter data, onLoadMore appends
 * through the loader's handler, and hasMore tells the loader whether to ask again. The three view
 * fields are filled by DispatchFragment_ViewBinding before they are used.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.ex.loadmore.SimpleLoadMoreViewCreator;
import net.idik.lib.slimadapter.ex.loadmore.SlimMoreLoader;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.hongkouandroidapp.basic.Uris;
import opg.hongkouandroidapp.bean.homebeans.ProblemItemBean;
import opg.hongkouandroidapp.http.service.MainModel;
import opg.hongkouandroidapp.http.subscriber.ApiObserver;
import opg.putuoandroidapp.specify.R;

/**
 * 我的 --> 派单
 */
public class DispatchFragment extends BaseSupportFragment{
    /**
     * Package-private so DispatchFragment_ViewBinding can assign it; set back to null by that
     * binding's unbind.
     */
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    RelativeLayout bg_layout;

    /**
     * Assigned in onActivityCreated; the first-page callback writes into it through updateData and
     * the loader appends to it.
     */
    private SlimAdapter adapter;

    /**
     * One-based page number sent with each request; onLoadMore advances it and a pull refresh
     * resets it to 1.
     */
    int pageIndex = 1;
    int pageSize = 10;

    /**
     * Read by the loader's hasMore(); a page shorter than pageSize ends paging, e.g. 7 items with
     * pageSize 10 sets it false.
     */
    boolean hasMore = true;

    /**
     * Requests page pageIndex and replaces the whole list with the result, so it serves both the
     * first load and a refresh.
     */
    private void loadProblemList(){
        new MainModel().loadProblemItems(Uris.getInstance().getGetProblemList(), pageIndex, pageSize, "", new ApiObserver<List<ProblemItemBean>>() {
            @Override
            public void onSuccess(List<ProblemItemBean> beans) {
                if (beans != null) {
                    if (beans.size() > 0) {
                        bg_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.VISIBLE);

                        // A full page (e.g. 10 of 10) may have a successor; any shorter page means
                        // there is nothing further to fetch.
                        if (beans.size() < pageSize){
                            hasMore = false;
                        }else {
                            hasMore = true;
                        }

                        // updateData replaces rather than appends, so a refresh after several
                        // load-more pages shows only the first page again.
                        adapter.updateData(beans);
                        // Stops the spinner whether this load came from startup or from a pull.
                        refreshLayout.setRefreshing(false);
                        return;
                    }
                } else {
                    hasMore = false;
                }
                // null or empty result: show the empty background; the refresh container stays, so a
                // pull can load again
                bg_layout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_my_dispatch;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadProblemList();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = SlimAdapter.create().register(R.layout.item_my_dispatch, new SlimInjector<ProblemItemBean>() {
            @Override
            public void onInject(ProblemItemBean problemItemBean, IViewInjector iDisplayer) {
                TextView status = (TextView) iDisplayer.findViewById(R.id.item_my_dispatch_status);
                iDisplayer
                        .text(R.id.tv_my_order_type, problemItemBean.getPrivilegeName())
                        .text(R.id.tv_my_order_address, "地址：" + problemItemBean.getAddress())
                        .text(R.id.tv_my_order_time, problemItemBean.getCreateTime());

                // Only status "1" and "2" set the badge text, background and color; any other
                // value leaves the badge as the injector found it.
                if (problemItemBean.getStatus().equals("1")) {
                    iDisplayer.text(R.id.item_my_dispatch_status, "未处理");
                    status.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_dispatch_status_one));
                    status.setTextColor(ContextCompat.getColor(getActivity(), R.color.status_color));
                }else if (problemItemBean.getStatus().equals("2")) {
                    iDisplayer.text(R.id.item_my_dispatch_status, "已处理");
                    status.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_dispatch_status_three));
                    status.setTextColor(ContextCompat.getColor(getActivity(), R.color.status_color_finish));
                }

                // Picks the type icon by the exact privilege name text; a name without a case
                // leaves the image view untouched.
                switch (problemItemBean.getPrivilegeName()) {
                    case "违法搭建":
                        iDisplayer.image(R.id.iv_my_order_type, R.mipmap.icon_illegal_building);
                        break;
                    case "跨门经营":
                        iDisplayer.image(R.id.iv_my_order_type, R.mipmap.icon_cross_door);
                        break;
                    case "烟感":
                        iDisplayer.image(R.id.iv_my_order_type, R.mipmap.icon_smoke);
                        break;
                    default:
                        break;
                }
            }
        }).enableLoadMore(new SlimMoreLoader(getContext(), new SimpleLoadMoreViewCreator(getContext()).setNoMoreHint("没有更多数据了...")) {

            // Consulted by the loader before it requests another page; holds the result of the
            // last page's size check.
            @Override
            protected boolean hasMore() {
                return hasMore;
            }

            // pageIndex is advanced before the request so the next page is fetched, e.g. after the
            // first page the request asks for page 2.
            @Override
            protected void onLoadMore(final Handler handler) {
                pageIndex++;
                new MainModel().loadProblemItems(Uris.getInstance().getGetProblemList(), pageIndex, pageSize, "", new ApiObserver<List<ProblemItemBean>>() {
                    @Override
                    public void onSuccess(List<ProblemItemBean> beans) {
                        if (beans != null) {
                            bg_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.VISIBLE);

                            // Here hasMore can only be lowered; a full page leaves it true for the
                            // following request.
                            if (beans.size() < pageSize){
                                hasMore = false;
                            }

                            // Hands the page to the loader, which adds the rows after those
                            // already shown.
                            handler.loadCompleted(beans);
                            refreshLayout.setRefreshing(false);
                        } else {
                            // A null page ends paging; the rows already shown stay.
                            hasMore = false;
                            handler.loadCompleted(null);
                        }
                    }
                });
            }
        }).attachTo(recyclerView);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 before loadProblemList makes the refresh fetch the first page,
                // and loadProblemList recomputes hasMore from that page.
                pageIndex = 1;
                loadProblemList();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs each time the fragment becomes visible, so the title is set again after returning
        // from another page.
        setPageTitle("派单");
    }
}
