/*
 * Shows a paged list of task items for one status filter and keeps it current with pull-to-refresh
 * and scroll-to-load-more. Both paths call MainModel.loadProblemItems with the shared page,
 * pageSize and status. loadData fetches a page and replaces the adapter contents. The SlimAdapter
 * load-more callback fetches the next page and appends it through its handler. Every success
 * increments page, and both paths write hasMore, which the loader reads back to decide whether to
 * ask again. The three views are assigned by MyOrdersFragment_ViewBinding.
 */
package opg.hongkouandroidapp.qsj;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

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
import opg.hongkouandroidapp.utilslibrary.util.SPUtils;
import opg.putuoandroidapp.specify.R;

public class MyOrdersFragment extends BaseSupportFragment {
    /**
     * Filter sent with every request, read from the "status" argument.
     */
    String status;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    RelativeLayout bg_layout;
    /**
     * Next page number to request, starting at 1; a pull-to-refresh resets it to 1, and every
     * successful load increments it.
     */
    int page = 1;
    int pageSize = 10;
    private SlimAdapter slimAdapter;
    /**
     * Written by both load paths and returned from the loader's hasMore(), so clearing it stops
     * further load-more requests.
     */
    boolean hasMore = true;
    @Override
    protected int getContentRes() {
        return R.layout.fragment_my_orders;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Read before loadData because the first request already carries the status.
        status = bundle.getString("status");
        loadData();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        slimAdapter = SlimAdapter.create()
                .register(R.layout.item_my_orders, new SlimInjector<ProblemItemBean>() {
                    @Override
                    public void onInject(ProblemItemBean problemItemBean, IViewInjector iViewInjector) {
                        iViewInjector.text(R.id.tv_my_order_type, problemItemBean.getName());
                        iViewInjector.text(R.id.tv_my_order_address, "地址："+problemItemBean.getAddress());
                        iViewInjector.text(R.id.tv_my_order_time, problemItemBean.getUpdate_time());
                        iViewInjector.clicked(R.id.ll_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        ImageView icon = (ImageView) iViewInjector.findViewById(R.id.iv_my_order_type);
                        // The stored "Authenticator" value is appended as a query parameter to the
                        // icon URL; with nothing stored, the null default is concatenated as the
                        // text "null".
                        Glide.with(getContext()).load(problemItemBean.getIcon()+"?Authenticator="+ SPUtils.getInstance().getString("Authenticator", null))
                                .into(icon);
                    }
                })
                .enableLoadMore(new SlimMoreLoader(getContext(), new SimpleLoadMoreViewCreator(getContext()).setNoMoreHint("没有更多数据了...")) {
                    @Override
                    protected void onLoadMore(final Handler handler) {
                        // Uses the page left by the previous success: after loadData loads page 1,
                        // page is 2, so this asks for page 2 and then moves page to 3.
                        new MainModel().loadProblemItems(Uris.getInstance().getGetTaskList(),
                                page, pageSize, status, new ApiObserver<List<ProblemItemBean>>() {
                                    @Override
                                    public void onSuccess(List<ProblemItemBean> problemItemBeans) {
                                        page++;
                                        appendTasks(problemItemBeans);
                                    }

                                    public void appendTasks(List<ProblemItemBean> problemItemBeans) {
                                        if (problemItemBeans != null) {
                                            // The empty-state branch of showTasks may have hidden
                                            // the list, so a page that arrives restores it.
                                            bg_layout.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            refreshLayout.setVisibility(View.VISIBLE);
                                            // A short page marks the end of paging.
                                            if (problemItemBeans.size()<pageSize) {
                                                hasMore = false;
                                            }
                                            // The rows go to the loader's handler, which adds them
                                            // after those already shown.
                                            handler.loadCompleted(problemItemBeans);
                                            refreshLayout.setRefreshing(false);
                                        }else {
                                            // The rows already shown stay.
                                            hasMore = false;
                                            handler.loadCompleted(null);
                                        }
                                    }
                                });
                    }

                    @Override
                    protected boolean hasMore() {
                        return hasMore;
                    }
                })
                .attachTo(recyclerView);
        // Tints the refresh spinner with the primary color.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes loadData replace the whole list, and showTasks
                // recomputes hasMore from the fresh first page.
                page = 1;
                loadData();
            }
        });
    }
    /**
     * Fetches the current page and replaces the adapter data, or shows the empty background when
     * nothing came back.
     */
    private void loadData() {
        new MainModel().loadProblemItems(Uris.getInstance().getGetTaskList(),
                page, pageSize, status, new ApiObserver<List<ProblemItemBean>>() {

                    @Override
                    public void onSuccess(List<ProblemItemBean> problemItemBeans) {
                        // page advances on every success; load-more asks for the page after this one.
                        page++;
                        showTasks(problemItemBeans);
                    }

                    public void showTasks(List<ProblemItemBean> problemItemBeans) {
                        // Both a null list and an empty list fall through to the empty view; the
                        // refresh container stays, so a pull can load again. Only null clears
                        // hasMore; an empty list leaves it as it was.
                        if (problemItemBeans != null) {
                            if (problemItemBeans.size()>0){
                                bg_layout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                // With pageSize 10, a first page of 7 rows clears hasMore. A full
                                // page of 10 sets it back to true, because more pages may follow.
                                if (problemItemBeans.size()<pageSize) {
                                    hasMore = false;
                                }else {
                                    hasMore = true;
                                }
                                // updateData swaps in this list, discarding rows from earlier
                                // loads.
                                slimAdapter.updateData(problemItemBeans);
                                refreshLayout.setRefreshing(false);
                                return;
                            }
                        } else {
                            hasMore = false;
                        }
                        // Empty state: the background shows and the list hides, while
                        // refreshLayout stays visible.
                        bg_layout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }
}
