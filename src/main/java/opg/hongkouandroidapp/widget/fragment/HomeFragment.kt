/*
 * Shows tasks near the user's position as numbered map markers and in lists, in two display modes
 * switched by show(): mode 0 keeps a short panel under the map with only the first task, while
 * mode 1 opens a half-screen paged list with sort tabs and pull-to-refresh. The first location fix
 * from the map's location callback triggers the first load. Later loads come from becoming visible
 * again, tab changes, swipe and load-more. loadTasks sends the current position, sort key and page
 * number to the task-list API, then appends results to the shared tasks list, adds a marker per
 * task and fits the camera to all tasks. onActivityCreated must obtain the map before initAdapters
 * runs, because both adapters are built with aMap!!.
 */
package opg.hongkouandroidapp.widget.fragment

import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_home.*

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.TabEntity
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.TaskBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.utilslibrary.util.ScreenUtils
import opg.hongkouandroidapp.widget.adapter.TaskAdapter
import opg.putuoandroidapp.specify.R

class HomeFragment : BaseSupportFragment(), AMap.OnMyLocationChangeListener {

    override fun getContentRes(): Int = R.layout.fragment_home

    /**
     * Reloads from page one only once a position is known, since loadTasks dereferences
     * currentLatLng with !!.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        currentLatLng?.let { loadTasks(true, false) }
    }

    companion object {

    }

    lateinit var mMapView: TextureMapView
    lateinit var tabLayout: CommonTabLayout
    lateinit var mSwipeRefresh: SwipeRefreshLayout
    lateinit var mRecyclerView: RecyclerView
    lateinit var mRecyclerView2: RecyclerView
    var aMap: AMap? = null
    var currentLatLng: LatLng? = null
    /**
     * Empty starting list given to both adapters; setNewData later swaps in other lists.
     */
    private val initialTasks: ArrayList<TaskBean> = arrayListOf()
    /**
     * Every task loaded since the last reset, across pages; a task's index here matches its
     * marker's attached object and is one less than its marker label.
     */
    val tasks: ArrayList<TaskBean> = arrayListOf()
    lateinit var mAdapter: TaskAdapter
    lateinit var mAdapter2: TaskAdapter
    lateinit var contentLayout: LinearLayout
    /**
     * Location updates keep arriving every 2000 ms, so this flag lets only the first fix start a
     * load.
     */
    private var locateOnce = true
    private val tabTitles = listOf("紧急程度", "与我距离")
    private val tabEntities = ArrayList<CustomTabEntity>()
    /**
     * Sent as the "filed" request parameter; the first tab sets "priority" and the second sets
     * "distance".
     */
    var sortBy = "priority"
    /**
     * One-based page counter: reset to 1 for a fresh load, raised before a load-more request and
     * lowered again if that request fails.
     */
    private var pageNo = 1
    // 0: map with the first task only, 1: full task list
    var mode = 0

    /**
     * Toggles between the two modes by resizing the panel and swapping which list is visible. For
     * example, on a 1920 px tall screen list mode gives the panel 960 px, while map mode gives it
     * 220 dp.
     */
    fun show() {
        when (mode) {
            0 -> {
                //列表
                mode = 1
                val params = contentLayout.layoutParams
                params.height = (ScreenUtils.getScreenHeight() * 0.5).toInt()
                contentLayout.layoutParams = params
                // An empty tasks list leaves the adapter's current data in place rather than
                // clearing it.
                if (tasks.isNotEmpty()) mAdapter.setNewData(tasks)

                tabLayout.visibility = View.VISIBLE
                mRecyclerView2.visibility = View.GONE
                swipeRefresh.visibility = View.VISIBLE

            }
            1 -> {
                //地图
                mode = 0
                val params = contentLayout.layoutParams
                params.height = Utils.dp2px(context!!.applicationContext, 220F)
                contentLayout.layoutParams = params

                // Map mode shows a one-item list holding only the first loaded task.
                if (tasks.isNotEmpty()) mAdapter2.setNewData(arrayListOf(tasks[0]))

                tabLayout.visibility = View.GONE
                mRecyclerView2.visibility = View.VISIBLE
                swipeRefresh.visibility = View.GONE
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The map view needs its onCreate call before its map is read.
        mMapView.onCreate(savedInstanceState)
        initTabs()
        // The map and its UI settings are set up only the first time, when aMap is still null.
        if (aMap == null) {
            aMap = mMapView.map
            val mUiSettings = aMap?.uiSettings
            mUiSettings?.isZoomControlsEnabled = false
            mUiSettings?.isMyLocationButtonEnabled = true
        }
        aMap?.isMyLocationEnabled = true

        initMap()
        initAdapters()
        initPlaceholder()
    }

    fun initMap() {
        val myLocationStyle = MyLocationStyle()
        // Sets the interval between location updates to 2000 ms; each update reaches
        // onMyLocationChange.
        myLocationStyle.interval(2000)
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory
                    .decodeResource(resources, R.mipmap.point_location)
            )
        )
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        // Alpha 0 for the stroke and fill, plus zero stroke width, hides the accuracy circle so
        // only the icon is drawn.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.strokeWidth(0f)
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
        aMap?.myLocationStyle = myLocationStyle
        aMap?.isMyLocationEnabled = true
        aMap?.setOnMyLocationChangeListener(this)
        // Starts the camera at a fixed point until a load calls fitMapBounds.
        aMap?.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(31.239666, 121.499809)))

        // In list mode, the index stored on the marker scrolls the list to that task. The listener
        // returns true in both modes, so every marker click is reported as handled.
        aMap?.setOnMarkerClickListener {
            if (mode == 1) {
                val index = it?.getObject() as Int
                mRecyclerView.scrollToPosition(index)
                true
            } else {
                true
            }
        }
    }

    /**
     * Each fix replaces currentLatLng, which later requests send as the start position and the Go
     * button passes to navigation.
     */
    override fun onMyLocationChange(location: Location?) {
        val lat = location!!.latitude
        val lng = location.longitude
        currentLatLng = LatLng(lat, lng)
        currentLatLng?.let {
            if (locateOnce) {
                loadTasks(true, false)
                locateOnce = false
            }
        }
    }

    private fun initPlaceholder() {
    }

    // As a page of MainFragment, pages open over MainFragment; as the root page of its activity, over this page.
    private fun open(page: BaseSupportFragment) {
        ((parentFragment ?: this) as BaseSupportFragment).start(page)
    }

    /**
     * Builds two adapters with the same layout and handlers. mAdapter drives the paged list shown
     * in mode 1, and mAdapter2 drives the one-item view shown in mode 0. Load-more and swipe are
     * wired only to the first.
     */
    private fun initAdapters() {
        mAdapter = TaskAdapter(R.layout.item_home, initialTasks, aMap!!)
        mAdapter.openLoadAnimation()
        mAdapter.setEmptyView(View.inflate(context, R.layout.layout_emptry, null))
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val taskBean = adapter.getItem(position) as TaskBean
            // Only the Go button uses this target, as the navigation end point.
            val target = LatLng(taskBean.lat, taskBean.lng)
            when (view.id) {
                R.id.btn_detail -> {
                    // Opens over the parent fragment when there is one, otherwise over this
                    // fragment, passing the task and type 1.
                    open(TaskDetailFragment.newInstance(Bundle().apply {
                        putParcelable("taskBean", taskBean)
                        putInt("type", 1)
                    }))
                }
                R.id.btn_go -> {
                    open(NavigationFragment.newInstance(Bundle().apply {
                        putParcelable("startPosition", currentLatLng)
                        putParcelable("endPosition", target)
                        putParcelable("taskBean", taskBean)
                    }))
                }
            }
        }
        // Tapping a row pans the map to that task without changing the zoom.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val taskBean = adapter.data[position] as TaskBean
            aMap?.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(taskBean.lat, taskBean.lng)))
        }

        mAdapter2 = TaskAdapter(R.layout.item_home, initialTasks, aMap!!)
        mAdapter2.openLoadAnimation()
        mAdapter2.setEmptyView(View.inflate(context, R.layout.layout_emptry, null))
        mRecyclerView2.layoutManager = LinearLayoutManager(context)
        mRecyclerView2.adapter = mAdapter2
        mAdapter2.setOnItemChildClickListener { adapter, view, position ->
            val taskBean = adapter.getItem(position) as TaskBean
            val target = LatLng(taskBean.lat, taskBean.lng)
            when (view.id) {
                R.id.btn_detail -> {
                    open(TaskDetailFragment.newInstance(Bundle().apply {
                        putParcelable("taskBean", taskBean)
                        putInt("type", 1)
                    }))
                }
                R.id.btn_go -> {
                    open(NavigationFragment.newInstance(Bundle().apply {
                        putParcelable("startPosition", currentLatLng)
                        putParcelable("endPosition", target)
                        putParcelable("taskBean", taskBean)
                    }))
                }
            }
        }
        mAdapter2.setOnItemClickListener { adapter, view, position ->
            val taskBean = adapter.data[position] as TaskBean
            aMap?.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(taskBean.lat, taskBean.lng)))
        }


        mSwipeRefresh.setColorSchemeColors(context!!.resources.getColor(R.color.cl_red))
        // Pull-to-refresh reloads from page one with useSwipe set, so the swipe spinner is shown
        // instead of the progress dialog.
        mSwipeRefresh.setOnRefreshListener {
            loadTasks(true, true)
        }
        // Reaching the list's end requests the next page and appends to it.
        mAdapter?.setOnLoadMoreListener({ loadTasks(false, true) }, mRecyclerView)
    }


    /**
     * Tab selection is ignored until a position exists. Otherwise it changes the sort key and
     * reloads from page one.
     */
    private fun initTabs() {
        for (tab in tabTitles) {
            tabEntities.add(TabEntity(tab, 0, 0))
        }
        tabLayout.setTabData(tabEntities)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {}

            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        if (currentLatLng == null) return
                        sortBy = "priority"
                        loadTasks(true, false)
                    }
                    1 -> {
                        if (currentLatLng == null) return
                        sortBy = "distance"
                        loadTasks(true, false)
                    }
                }
            }
        })
    }

    /**
     * reset starts over at page one and replaces the map markers, while useSwipe picks the swipe
     * spinner over the dialog. Load-more is turned off during a reset so the footer cannot start a
     * second request at the same time. The success path turns it back on.
     */
    private fun loadTasks(reset: Boolean, useSwipe: Boolean) {
        if (reset) {
            pageNo = 1
            mAdapter?.setEnableLoadMore(false)
        } else {
            pageNo++
        }
        // The position is sent as "longitude,latitude". The page size of 20 matches the
        // fewer-than-20 end check below.
        ApiClient
            .instance
            .kotlinService
            .getTaskList(
                mapOf(
                    "startLonLat" to "${currentLatLng!!.longitude},${currentLatLng!!.latitude}",
                    "filed" to sortBy,
                    "pageNo" to pageNo.toString(),
                    "pageSize" to "20"
                )
            )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // The swipe spinner is used only in list mode and only for a swipe. It is set to
                // reset, so a load-more request never shows it. Otherwise the dialog is shown only
                // if the fragment is visible to the user.
                if (mode != 0 && useSwipe) {
                    mSwipeRefresh.isRefreshing = reset
                } else if (userVisibleHint) {
                    showProgressDialog()
                }
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Both indicators are cleared however the request ends.
                hideProgressDialog()
                mSwipeRefresh?.isRefreshing = false
            }
            .compose(NetworkScheduler.compose())
            .bindToLifecycle(this)
            .subscribe(object : ApiObserver<BaseListBean<TaskBean>>() {
                override fun onSuccess(bean: BaseListBean<TaskBean>?) {
                    if (bean!!.isSuccess) {
                        if (bean.Data != null && bean.Data.isNotEmpty()) {
                            // A fresh load drops the old tasks and clears the map before new
                            // markers are added.
                            if (reset) {
                                tasks.clear()
                                aMap?.clear()
                            }
                            for ((index, task) in bean.Data.withIndex()) {
                                val target = LatLng(task.lat, task.lng)
                                val view = View.inflate(context, R.layout.custom_map_marker, null)
                                val tagTV: TextView = view.findViewById(R.id.marker_tag)
                                // Labels continue the numbering across pages. With 20 tasks
                                // already loaded, the first new task gets label 21 and object 20.
                                tagTV.text = (tasks.size + index + 1).toString()
                                val marker = aMap?.addMarker(
                                    MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromView(view))
                                        .position(target)
                                )
                                // the marker keeps the task's position in the list for scrolling on click
                                marker?.setObject(tasks.size + index)
                            }
                            // Appended only after the markers are added, because the marker
                            // numbering reads tasks.size from before the append.
                            tasks.addAll(bean.Data)
                            if (mode == 0) {
                                if (tasks.isNotEmpty()) mAdapter2.setNewData(arrayListOf(tasks[0]))
                            } else {
                                if (tasks.isNotEmpty()) mAdapter.setNewData(tasks)
                            }
                            // Only called when the page had data, so the bounds always include at
                            // least one point.
                            fitMapBounds()
                        }
                        // A page with fewer than 20 tasks marks the end. A last page of exactly 20
                        // shows the end on the following, empty request.
                        if (bean.Data.isEmpty() || bean.Data.size < 20) mAdapter?.loadMoreEnd(
                            false
                        ) else mAdapter?.loadMoreComplete()
                        // Load-more is turned back on after a fresh load, and after any page
                        // loaded in list mode.
                        if (reset || mode != 0) mAdapter?.setEnableLoadMore(true)
                    } else {
                        mAdapter?.loadMoreComplete()
                        // a refused page is asked for again from the footer
                        if (reset) mAdapter?.setEnableLoadMore(true) else onFailure(IllegalStateException("请求失败(" + bean.RespCode + ")"))
                    }
                }

                // A failed load-more lowers pageNo, so the retry asks for the same page again.
                override fun onFailure(e: Throwable) {
                    super.onFailure(e)
                    // a page that failed is asked for again from the footer, not skipped
                    if (!reset) {
                        pageNo--
                        mAdapter?.loadMoreFail()
                    }
                }
            })
    }

    /**
     * Covers every loaded task, with 50 px of padding, and animates the camera to fit.
     */
    private fun fitMapBounds() {
        val builder = LatLngBounds.Builder()
        if (tasks.isNotEmpty()) {
            for (task in tasks) builder.include(LatLng(task.lat, task.lng))
        }
        aMap?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                builder.build(),
                50
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // The map view must receive the fragment's lifecycle calls, here and in onPause and
        // onDestroy.
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }
}
