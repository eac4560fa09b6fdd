/*
 * Shows the user's reported problems as a paged list with pull-to-refresh and load-more at the
 * end. Once the view is first shown, the adapter is built, listeners are attached and a refresh is
 * started. loadData moves the page counter, sends it with pageSize as string parameters, and its
 * observer replaces or appends the adapter's data and decides whether another page may follow.
 * Tapping an item does nothing, and the refresh spinner is reached through a per-view cache of
 * looked-up views that is cleared when the view is destroyed.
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
import opg.hongkouandroidapp.bean.kotlin.ProblemItemBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.widget.adapter.MyProblemAdapter
import opg.hongkouandroidapp.widget.view.CustomLoadMoreView
import opg.putuoandroidapp.specify.R

class MyProblemFragment :BaseSupportFragment() {

    var problemAdapter : MyProblemAdapter? = null
        private set

    lateinit var mRecyclerView: RecyclerView

    lateinit var mSwipeRefresh: SwipeRefreshLayout

    private var problems = mutableListOf<ProblemItemBean>()

    /**
     * Page number of the last request; a refresh resets it to 1 and each load-more raises it by
     * one.
     */
    private var page = 1

    val pageSize = 10

    companion object {

        fun newInstance() : MyProblemFragment {
            return MyProblemFragment()
        }

    }

    /**
     * Shares its layout resource with the order list.
     */
    override fun getContentRes(): Int = R.layout.fragment_order_my

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        setPageTitle("我的问题")
        initViews()
        loadInitialData()
    }


    private fun initViews() {
        initRecyclerView()
    }

    private fun initRecyclerView() {

        // The adapter starts from the empty problems list; fetched pages reach it through
        // setNewData and addData.
        problemAdapter = MyProblemAdapter(R.layout.item_my_problem, problems)
        problemAdapter?.openLoadAnimation()

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.setAdapter(problemAdapter)
        problemAdapter?.setLoadMoreView(CustomLoadMoreView())

        mSwipeRefresh.setColorSchemeColors(context!!.resources.getColor(R.color.cl_red))

        mSwipeRefresh.setOnRefreshListener { loadData(true) }

        problemAdapter?.setOnLoadMoreListener({ loadData(false) }, mRecyclerView)

        // 点击条目暂不处理
        problemAdapter?.setOnItemClickListener { adapter, view, position ->

        }


    }

    private fun loadInitialData() {
        loadData(true)
    }


    /**
     * Looks a view up by id and keeps it. A null result is looked up again on the next call, and
     * null is returned once the fragment has no view.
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
     * 获取问题清单的分页列表
     */
    fun loadData(isRefresh: Boolean) {
        // A refresh turns load-more off until a successful response turns it back on. This does
        // not switch the spinner on itself: the layout shows it when the pull gesture starts a
        // refresh, and the first load from onLazyInitView runs without it.
        if (isRefresh) {
            page = 1
            problemAdapter?.setEnableLoadMore(false)
        } else {
            page ++
        }

        // Paging goes to the server as strings; for example, page 2 is sent as page "2" and
        // pagesize "10".
        val map = mapOf<String, String>(
            "page" to page.toString(),
            "pagesize" to pageSize.toString()
        )
        ApiClient.instance
            .kotlinService
            .getProblemList(map)
            .compose(NetworkScheduler.compose())
            .bindToLifecycle(this)
            .subscribe(object : ApiObserver<List<ProblemItemBean>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed page is asked for again when the footer is tapped.
                    if (!isRefresh) {
                        page --
                        problemAdapter?.loadMoreFail()
                    }
                    (findCachedView(opg.hongkouandroidapp.R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing = false
                }

                override fun onNext(list: List<ProblemItemBean>?) {
                    // A null list leaves the data and the load-more footer untouched, and after a
                    // refresh load-more stays switched off; only the spinner is stopped below.
                    if (list != null) {
                        if (isRefresh) {
                            problemAdapter?.setNewData(list)
                        } else {
                            problemAdapter?.addData(list)
                        }
                        // A page of 10 or more keeps load-more open, while fewer, including an
                        // empty page, ends the list with the end footer shown.
                        if (list?.isNotEmpty() == true && list.size >= pageSize) {
                            problemAdapter?.loadMoreComplete()
                        } else {
                            problemAdapter?.loadMoreEnd(false)
                        }
                        if (isRefresh) {
                            problemAdapter?.setEnableLoadMore(true)
                        }
                    }
                    (findCachedView(opg.hongkouandroidapp.R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing = false
                }
            })



    }

    /**
     * Created by findCachedView and emptied in onDestroyView, so a recreated view does not get
     * views from the old layout.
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
