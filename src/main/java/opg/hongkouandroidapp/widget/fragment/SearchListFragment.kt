/*
 * Shows the log list of the latest search in a RecyclerView. The list is set up first, and then
 * the fragment registers with EventBus, so the lateinit adapter exists before any SearchListEvent
 * arrives. Each event replaces the whole list on the main thread. Registration ends in
 * onDestroyView.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import butterknife.BindView
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.SearchListEvent
import opg.hongkouandroidapp.bean.kotlin.SensorLog
import opg.hongkouandroidapp.widget.adapter.SearchAdapter
import opg.putuoandroidapp.specify.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchListFragment : BaseSupportFragment() {


    @BindView(R.id.recyclerView)
    lateinit var mRecyclerView: RecyclerView

    /**
     * Empty list that the adapter starts with.
     */
    private val searchLogs: ArrayList<SensorLog> = ArrayList()
    lateinit var searchAdapter: SearchAdapter

    companion object {

        fun newInstance(): SearchListFragment {
            return SearchListFragment()
        }
    }


    override fun getContentRes(): Int {
        return R.layout.fragment_search_list
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRecyclerView()
        // Must follow setupRecyclerView, since onListEvent uses searchAdapter.
        EventBus.getDefault().register(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register in onActivityCreated, so a later view can register again.
        EventBus.getDefault().unregister(this)
    }

    private fun setupRecyclerView() {
        searchAdapter = SearchAdapter(R.layout.item_search_list, searchLogs)
        searchAdapter.openLoadAnimation()
        mRecyclerView.layoutManager = LinearLayoutManager(this@SearchListFragment.context)
        mRecyclerView.adapter = searchAdapter
        // Shown whenever the data is empty, for example after a failed search posts an empty list.
        val emptyView = View.inflate(this@SearchListFragment.context, R.layout.layout_emptry, null)
        val tvHint = emptyView.findViewById<TextView>(R.id.tv_hint)
        tvHint.text = "该传感器暂无历史记录"
        searchAdapter.emptyView = emptyView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListEvent(event: SearchListEvent) {
        // Replaces every row; an empty list brings up the empty view.
        searchAdapter.setNewData(event.searchList)
    }
}
