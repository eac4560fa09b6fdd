/*
 * Shows the user's accepted orders as a paged list that is reloaded by pulling down and extended
 * by scrolling to the end. Setup runs lazily once the view is first shown: the adapter is built
 * over the tasks list, listeners are attached, and a first refresh is started. Every load goes
 * through loadData, which moves the page counter, asks the server for one page of pageSize items
 * and, in its observer, either replaces or appends the adapter's data and then decides whether
 * another page may follow. The refresh spinner is reached through a small per-view cache of
 * looked-up views that is emptied when the view is destroyed.
 */
package opg.hongkouandroidapp.widget.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.TaskBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.widget.adapter.MyOrderAdapter
import opg.hongkouandroidapp.widget.view.CustomLoadMoreView
import opg.putuoandroidapp.specify.R

/**
 * 我的接单的页面
 *
 */
class MyOrderFragment : BaseSupportFragment() {

    /**
     * Built in initRecyclerView, so it stays null until onLazyInitView has run, and the safe calls
     * on it do nothing before that.
     */
    var orderAdapter: MyOrderAdapter? = null
        private set

    lateinit var mRecyclerView: RecyclerView
    lateinit var mSwipeRefresh: SwipeRefreshLayout

    /**
     * An empty list handed to the adapter as its starting data; later pages reach the adapter
     * through setNewData and addData rather than through this field.
     */
    private var tasks = mutableListOf<TaskBean>()

    /**
     * Page number of the last request: a refresh resets it to 1 and each load-more adds one, so
     * after a refresh and one load-more it is 2.
     */
    private var page = 0
    /**
     * Sent to the server as the page size and also used as the threshold for deciding whether
     * another page may exist.
     */
    val pageSize = 10



    companion object {

        fun newInstance(): MyOrderFragment {
            return MyOrderFragment()
        }
    }

    override fun getContentRes(): Int = R.layout.fragment_order_my

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        setPageTitle("我的接单")
        initViews()
        loadInitialData()
    }

    private fun initViews() {
        initRecyclerView()
    }

    private fun initRecyclerView() {

        orderAdapter = MyOrderAdapter(R.layout.item_order_my, tasks)
        orderAdapter?.openLoadAnimation()
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.setAdapter(orderAdapter)
        orderAdapter?.setLoadMoreView(CustomLoadMoreView())

        // Needs an attached context; the !! throws if this runs while the fragment is detached.
        mSwipeRefresh.setColorSchemeColors(context!!.resources.getColor(R.color.cl_red))

        mSwipeRefresh.setOnRefreshListener { loadData(true) }

        // The adapter calls this when the list is scrolled to its end, which requests the next
        // page.
        orderAdapter?.setOnLoadMoreListener({ loadData(false) }, mRecyclerView)

        // Opens the detail screen for the tapped task, passing it as a parcelable under "taskBean"
        // together with type 3.
        orderAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as TaskBean
            val bundle = Bundle()
            bundle.putParcelable("taskBean", bean)
            bundle.putInt("type", 3)
            start(TaskDetailFragment.newInstance(bundle))
        }
    }

    private fun loadInitialData() {
        loadData(true)
    }


    /**
     * Looks a view up by id once and keeps it in viewCache. A null result is stored but counts as
     * a miss, so the lookup is tried again next time. Returns null when the fragment has no view,
     * for example after onDestroyView.
     */
    @SuppressLint("UseSparseArrays")
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var findView: View? = viewCache!![resId]
        if (findView == null) {
            val view = view ?: return null
            findView = view.findViewById(resId)
            viewCache!![resId] = findView
        }
        return findView
    }

    /**
     * 获取我的接单的分页列表
     */
    fun loadData(isRefresh: Boolean) {
        // A refresh starts from page 1 and turns load-more off, so a scroll to the end cannot ask
        // for page 2 while page 1 is still loading; load-more is turned back on only after a
        // successful refresh, so a failed refresh leaves it off.
        if (isRefresh) {
            page = 1
            (findCachedView(opg.hongkouandroidapp.R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing = true
            orderAdapter?.setEnableLoadMore(false)
        } else {
            page ++
        }
        ApiClient.instance
            .kotlinService
            .getDisposal(page, pageSize)
            .compose(NetworkScheduler.compose())
            .bindToLifecycle(this)
            .subscribe(object : ApiObserver<BaseListBean<TaskBean>>() {

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed page is asked for again when the footer is tapped.
                    if (!isRefresh) {
                        page --
                        orderAdapter?.loadMoreFail()
                    }
                    (findCachedView(opg.hongkouandroidapp.R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing = false
                }

                override fun onNext(bean: BaseListBean<TaskBean>?) {
                    // When the response is not a success, the list is left as it was (a page asked
                    // for more fails as on an error), but the spinner is still stopped below.
                    if (bean!!.isSuccess) {
                        if (isRefresh) {
                            orderAdapter?.setNewData(bean.Data)
                        } else {
                            orderAdapter?.addData(bean.Data)
                        }
                        // With pageSize 10, a full page of 10 items keeps load-more open for the
                        // next page, while 7 or 0 items mark the list as ended and show the end
                        // footer.
                        if (bean.Data.isNotEmpty() && bean.Data.size >= pageSize) {
                            orderAdapter?.loadMoreComplete()
                        } else {
                            orderAdapter?.loadMoreEnd(false)
                        }
                        if (isRefresh) {
                            orderAdapter?.setEnableLoadMore(true)
                        }
                    } else if (!isRefresh) {
                        onError(IllegalStateException("请求失败(" + bean.RespCode + ")"))
                    }
                    (findCachedView(opg.hongkouandroidapp.R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing = false
                }
            })
    }

    /**
     * Created on first use by findCachedView and cleared in onDestroyView, so views from a
     * destroyed layout are not returned after the view is recreated.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
