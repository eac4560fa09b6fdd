/*
 * Shows problem items as a paged list, filtered by the status string passed in the fragment
 * arguments, with pull-to-refresh and load-more. loadOrders fetches the page held in page and
 * replaces the adapter's rows. The load-more callback raises page and appends its result through
 * the loader's handler. Both paths share page, hasMore and status: a refresh resets page to 1,
 * each response recomputes hasMore, and the loader's hasMore() reads it to decide whether to ask
 * for another page. A non-empty first page hides the empty background.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import opg.hongkouandroidapp.bean.homebeans.ProblemItemBean;
import opg.hongkouandroidapp.http.service.MainModel;
import opg.hongkouandroidapp.http.subscriber.ApiObserver;
import opg.hongkouandroidapp.utilslibrary.util.SPUtils;
import opg.putuoandroidapp.specify.R;

public class MyOrdersFragment extends BaseSupportFragment {

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recyler_view)
    RecyclerView recyclerView;

    @BindView(R.id.bg_layout)
    RelativeLayout bg_layout;

    /**
     * Filter sent with every request. It is read once from the "status" argument in
     * onActivityCreated, so the fragment must be created with arguments, or getArguments() is null
     * and that call throws.
     */
    String status;
    private SlimAdapter adapter;
    /**
     * Page number of the last request, starting at 1. A refresh sets it back to 1, and each
     * load-more raises it before sending its request.
     */
    int page =1;
    /**
     * Rows asked for per request. A response shorter than this ends paging.
     */
    int pageSize =10;

    /**
     * Read by the loader's hasMore(). It starts true and is cleared by a short or null page. Only
     * a full-length first page sets it true again.
     */
    boolean hasMore = true;

    @Override
    protected int getContentRes() {
        return R.layout.fragment_my_orders;
    }


    /**
     * Requests the page held in page and replaces every row through updateData instead of
     * appending, so the list holds only the page just loaded.
     */
    private void loadOrders(){
        new MainModel().loadProblemItems(Uris.getInstance().getGetProblemList(), page, pageSize, status, new ApiObserver(){

            // Called from onResult, which casts the untyped result to a list; a result that is not
            // a List throws ClassCastException there.
            public void handleResult(List<ProblemItemBean> beans) {
                if (beans != null) {
                    if (beans.size() > 0) {
                        bg_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // A page shorter than 10 is taken as the last one. For example, 10 items
                        // keep load-more on and 7 turn it off.
                        hasMore = !(beans.size() < pageSize);
                        adapter.updateData(beans);
                        // Stops the spinner a pull-to-refresh started; both exits of this method
                        // end with this call.
                        refreshLayout.setRefreshing(false);
                        return;
                    }
                } else{
                    // Only a null result clears hasMore here; an empty list leaves it as it was.
                    hasMore = false;
                }
                // Reached on a null or empty result: the empty background is shown in place of the
                // list; the refresh container stays, so a pull can load again.
                bg_layout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResult(Object t) {
                handleResult((List<ProblemItemBean>) t);
            }

        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        status = getArguments().getString("status");
        // The request starts before the adapter is built below, while its callback writes to
        // adapter, so this relies on the response arriving after this method has returned.
        loadOrders();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row shows the item's privilege name, the address after a "地址：" prefix, the creation
        // time, and an icon.
        adapter = SlimAdapter.create().register(R.layout.item_my_orders, new SlimInjector<ProblemItemBean>() {
            @Override
            public void onInject(ProblemItemBean data, IViewInjector injector) {
                injector.text(R.id.tv_my_order_type, data.getPrivilegeName());
                injector.text(R.id.tv_my_order_address, "地址：" + data.getAddress());
                injector.text(R.id.tv_my_order_time, data.getCreateTime());

                ImageView imageView = (ImageView) injector.findViewById(R.id.iv_my_order_type);
                // The icon URL gets the value stored under the key "Authenticator" in SPUtils
                // appended as a query parameter, so the image request carries that credential.
                Glide.with(getContext()).load(data.getIcon()+"?Authenticator="+ SPUtils.getInstance().getString("Authenticator", null)).into(imageView);
            }
        }).enableLoadMore(new SlimMoreLoader(getContext(), new SimpleLoadMoreViewCreator(getContext()).setNoMoreHint("没有更多数据了...")) {
            @Override
            protected boolean hasMore() {
                return hasMore;
            }

            @Override
            protected void onLoadMore(final SlimMoreLoader.Handler handler) {
                //load more and add data.
                page++;
                // page was raised just above, so this fetches the next page: after a first page of
                // 10 rows, page is 2.
                new MainModel().loadProblemItems(Uris.getInstance().getGetProblemList(), page, pageSize, status, new ApiObserver(){

                    public void handleResult(List<ProblemItemBean> beans) {
                        if (beans != null) {
                            bg_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // A short page such as 4 rows is still passed on to the loader below,
                            // then ends paging.
                            if (beans.size() < pageSize){
                                hasMore = false;
                            }
                            // Gives the rows to the loader, which adds them after the rows already
                            // in the list.
                            handler.loadCompleted(beans);
                            refreshLayout.setRefreshing(false);
                        } else{
                            // The rows already shown stay.
                            hasMore = false;
                            handler.loadCompleted(null);
                        }
                    }

                    @Override
                    public void onResult(Object t) {
                        handleResult((List<ProblemItemBean>) t);
                    }

                });
            }

        }).attachTo(recyclerView);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1, and loadOrders replaces the whole list,
                // dropping the pages that load-more added.
                page =1;
                loadOrders();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

    }
}
