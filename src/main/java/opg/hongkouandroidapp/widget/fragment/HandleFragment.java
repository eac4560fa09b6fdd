/*
 * Shows a paged, pull-to-refresh list of IllegalBean tasks, filtered by the status, classify,
 * committeeId and privilegeType handed to newInstance. onActivityCreated reads those filters back,
 * requests the first page, then builds a SlimAdapter with a load-more footer. Both loading paths
 * share pageNumber and hasMore: a page shorter than pageSize ends paging, a refresh resets to page
 * 1 and replaces all rows, and load-more advances one page and appends. Status 1 renders rows as
 * tasks to start with their issue time; any other status renders them as finished with their
 * completion time.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.ex.loadmore.SimpleLoadMoreViewCreator;
import net.idik.lib.slimadapter.ex.loadmore.SlimMoreLoader;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.hongkouandroidapp.basic.Uris;
import opg.hongkouandroidapp.bean.handlebeans.IllegalBean;
import opg.hongkouandroidapp.http.service.MainModel;
import opg.hongkouandroidapp.http.subscriber.ApiObserver;
import opg.hongkouandroidapp.utilslibrary.util.SPUtils;
import opg.putuoandroidapp.specify.R;

public class HandleFragment extends BaseSupportFragment {

    /**
     * Only the status key is a constant; the other argument keys are written as literals in both
     * newInstance and onActivityCreated and must match.
     */
    private static String dataKey = "data";
    private static String statusKey = "status";
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private SlimAdapter adapter;

    /**
     * One-based page index shared by loadData and the load-more callback.
     */
    int pageNumber=1;
    int pageSize=10;
    /**
     * Read by the load-more footer; once false it shows the no-more hint instead of requesting.
     */
    boolean hasMore = true; //还有更多数据
    String classify;
    String committeeId;
    String privilegeType;
    int status;

    public static HandleFragment newInstance(String classify, int status, String committeeId, String privilegeType) {
        Bundle args = new Bundle();
        HandleFragment fragment = new HandleFragment();

        args.putInt(statusKey, status);
        args.putString("classify",classify);
        args.putString("committeeId",committeeId);
        args.putString("privilegeType",privilegeType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With isRefresh the request starts again at page 1; otherwise it asks for the next page. The
     * answer replaces the adapter's whole content, which suits the first page; appending is done
     * in onLoadMore.
     */
    private void loadData(boolean isRefresh){
        if (isRefresh) {
            pageNumber=1;
        } else {
            pageNumber+= 1;
        }
        MainModel model = new MainModel();
        model.loadIllegalList(Uris.getInstance().getGetListByStatus(), pageNumber, pageSize, status,classify,committeeId,privilegeType, new ApiObserver<List<IllegalBean>>() {
            @Override
            public void onSuccess(List<IllegalBean> illegalBeans) {
                if (illegalBeans != null) {
                    // With pageSize 10, a page of 10 rows keeps paging on and a page of 7 turns it
                    // off; if the last full page is followed by an empty one, that empty page (0 <
                    // 10) ends it.
                    if (illegalBeans.size() < pageSize) {
                        hasMore = false;
                    }else {
                        hasMore=true;
                    }
                    adapter.updateData(illegalBeans);
                    refreshLayout.setRefreshing(false);
                } else {
                   // A null list stops further load-more requests.
                   hasMore=false;
                }
            }

        });

    }
    @Override
    protected int getContentRes() {
        return R.layout.fragment_handle;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Assumes arguments were set, as newInstance does.
        status = args.getInt(statusKey);
        classify = args.getString("classify");
        committeeId = args.getString("committeeId");
        privilegeType = args.getString("privilegeType");
        // The first request is sent here, before the adapter below is built.
        loadData(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = SlimAdapter.create()
                .register(R.layout.item_handle, new SlimInjector<IllegalBean>() {
                    @Override
                    public void onInject(final IllegalBean illegalBean, IViewInjector viewInjector) {
                        ImageView iv = (ImageView) viewInjector.findViewById(R.id.img);
                        // The stored Authenticator value is appended as a query parameter to the
                        // photo URL so the image request carries it.
                        Glide.with(getContext()).load(illegalBean.getPhoto_url()+"?Authenticator="+SPUtils.getInstance().getString("Authenticator", null)).into(iv);
                        viewInjector.text(R.id.name_tv, illegalBean.getTaskName());
                        viewInjector.text(R.id.status_tv, "状态："+illegalBean.getTaskStatusDescrib());
                        viewInjector.text(R.id.address_tv, "位置："+illegalBean.getAddress());
                        // status is the fragment's filter, not a per-row value, so every row shows
                        // the same label and time kind.
                        if (status==1){
                            viewInjector.text(R.id.hint_tv, "开始处理");
                            viewInjector.text(R.id.time_tv, "任务下发时间："+illegalBean.getTask_create_time());
                        }else {
                            viewInjector.text(R.id.hint_tv, "查看详情");
                            viewInjector.text(R.id.time_tv, "任务完成时间："+illegalBean.getTask_update_time());
                        }
                        viewInjector.clicked(R.id.item_handle, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                })
                .enableLoadMore(new SlimMoreLoader(getContext(), new SimpleLoadMoreViewCreator(getContext()).setNoMoreHint("没有更多数据了...")) {
                    @Override
                    protected boolean hasMore() {
                        return hasMore;
                    }

                    @Override
                    protected void onLoadMore(final Handler handler) {
                        // Advances before the request, so after the first page of 10 the footer
                        // asks for page 2.
                        pageNumber++;
                        MainModel model = new MainModel();
                        model.loadIllegalList(Uris.getInstance().getGetListByStatus(), pageNumber, pageSize, status,classify,committeeId,privilegeType, new ApiObserver<List<IllegalBean>>() {
                            @Override
                            public void onSuccess(List<IllegalBean> illegalBeans) {
                                if (illegalBeans!=null){
                                    // Unlike loadData, a full page leaves hasMore as it was rather
                                    // than setting it to true.
                                    if (illegalBeans.size()<pageSize){
                                        hasMore = false;
                                    }
                                    // Passes the page to the loader's handler so it is added below
                                    // the rows already shown.
                                    handler.loadCompleted(illegalBeans);
                                    refreshLayout.setRefreshing(false);
                                }else {
                                    hasMore=false;
                                }
                            }

                        });
                    }
                })
                .attachTo(recyclerView);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1; the spinner stops only when a non-null list comes
                // back.
                loadData(true);
            }
        });
    }
}
