/*
 * Shows a walking, riding or driving route between two points on an AMap map, with the route's
 * steps listed below it. onActivityCreated first creates the map view, then builds the tabs, map
 * and list, and only then reads the start and end points from the arguments and starts a walking
 * search. A tab tap starts an asynchronous RouteSearch query for its mode. The matching callback
 * clears the map, draws the first path, sets the time and distance text and replaces the adapter's
 * steps. The map view's lifecycle is forwarded from onResume, onPause and onDestroyView.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.TabEntity
import opg.hongkouandroidapp.bean.kotlin.TaskBean
import opg.hongkouandroidapp.overlay.DrivingRouteOverlay
import opg.hongkouandroidapp.overlay.RideRouteOverlay
import opg.hongkouandroidapp.overlay.WalkRouteOverlay
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.utilslibrary.util.ScreenUtils
import opg.hongkouandroidapp.widget.adapter.MapAdapter
import opg.putuoandroidapp.specify.R

class NavigationFragment : BaseSupportFragment(), RouteSearch.OnRouteSearchListener {

    companion object {
        /**
         * The bundle must hold LatLng values under "startPosition" and "endPosition", and may hold
         * "taskBean". readArguments requires the arguments and both points to be non-null.
         */
        fun newInstance(bundle: Bundle) = NavigationFragment().apply {
            arguments = bundle
        }
    }

    /**
     * These are set only in readArguments. If searchRoute runs before that, it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mStartPoint: LatLonPoint
    lateinit var mEndPoint: LatLonPoint

    lateinit var contentLayout: LinearLayout
    private var mRideRouteResult: RideRouteResult? = null
    lateinit var distanceTv: TextView
    private var mWalkRouteResult: WalkRouteResult? = null
    private var mDriveRouteResult: DriveRouteResult? = null
    /**
     * 0 means the panel is collapsed to 220dp and 1 means it is expanded to half the screen.
     * Because it starts at 0, the first call to show expands the panel.
     */
    private var expandState = 0
    private var aMap: AMap? = null
    private var routeSearch: RouteSearch? = null
    lateinit var mMapView: TextureMapView
    lateinit var mRecyclerView: RecyclerView
    private var mapAdapter: MapAdapter? = null
    private var taskBean: TaskBean? = null
    lateinit var tabLayout: CommonTabLayout
    lateinit var timeTv: TextView
    /**
     * This empty list is only the adapter's starting data. The route callbacks pass a fresh list
     * to setNewData instead of adding to this one.
     */
    private val routeSteps = ArrayList<Any>()
    /**
     * The order must match the positions in onTabSelect: 0 is walk, 1 is ride and 2 is drive.
     */
    private val tabTitles = listOf("步行", "骑行", "驾车")
    private val tabEntities = ArrayList<CustomTabEntity>()
    /**
     * These codes are used only by searchRoute to pick a query. They must stay distinct, because a
     * type that matches no branch starts no search.
     */
    private val walkType = 3
    private val driveType = 2
    private val rideType = 4


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The map view must be created before initMap reads its map.
        mMapView?.onCreate(savedInstanceState)
        // initPage must run before readArguments. The search started there needs routeSearch,
        // since searchRoute's safe call silently skips when it is null, and its callback needs
        // aMap and mapAdapter.
        initPage()
        readArguments()
    }

    private fun readArguments() {
        arguments!!.apply {
            taskBean = getParcelable("taskBean")
            val startLatLng = getParcelable<LatLng>("startPosition")
            val endLatLng = getParcelable<LatLng>("endPosition")
            // RouteSearch takes LatLonPoint, so the LatLng arguments are converted here.
            mStartPoint = LatLonPoint(startLatLng.latitude, startLatLng.longitude)
            mEndPoint = LatLonPoint(endLatLng.latitude, endLatLng.longitude)
            // The first search is a walking search, which matches the first tab.
            searchRoute(walkType, 0)
        }
    }

    private fun initPage() {
        setPageTitle("路线导航")
        setupTabs()
        initMap()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        mapAdapter = MapAdapter(R.layout.item_route_info, routeSteps)
        mapAdapter?.let {
            it.openLoadAnimation()
        }
        mRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = mapAdapter
        }
    }

    private fun setupTabs() {
        tabTitles.forEach {
            // Each call appends three more entries, because tabEntities belongs to the fragment
            // instance rather than to the view.
            tabEntities += TabEntity(it, 0, 0)
        }
        tabLayout?.let {
            it.setTabData(tabEntities)
            it.setOnTabSelectListener(object : OnTabSelectListener {
                // Every mode is queried with a route mode of 0.
                override fun onTabSelect(position: Int) {
                    when (position) {
                        0 -> {
                            searchRoute(walkType, 0)
                        }
                        1 -> {
                            searchRoute(rideType, 0)
                        }
                        2 -> {
                            searchRoute(driveType, 0)
                        }
                    }
                }

                // Reselecting the current tab does nothing, so it does not query the same route
                // again.
                override fun onTabReselect(position: Int) {
                }

            })
        }
    }

    fun initMap() {
        // The map is fetched once, and zoom controls are turned off only then. My-location is
        // enabled on every call.
        if (aMap == null) {
            aMap = mMapView?.map
            aMap?.uiSettings?.isZoomControlsEnabled = false
        }
        aMap?.isMyLocationEnabled = true
        routeSearch = RouteSearch(context)
        // Results come back through the on*RouteSearched callbacks below.
        routeSearch?.setRouteSearchListener(this)
    }

    fun searchRoute(type: Int, mode: Int) {
        val fromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
        when (type) {
            walkType -> {
                val walkRouteQuery = RouteSearch.WalkRouteQuery(fromAndTo, mode)
                routeSearch?.calculateWalkRouteAsyn(walkRouteQuery)
            }
            rideType -> {
                val rideRouteQuery = RouteSearch.RideRouteQuery(fromAndTo, mode)
                routeSearch?.calculateRideRouteAsyn(rideRouteQuery)
            }
            driveType -> {
                // The drive query passes no pass-by points, no avoid polygons and an empty
                // avoid-road string.
                val driveRouteQuery = RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "")
                routeSearch?.calculateDriveRouteAsyn(driveRouteQuery)
            }
        }
    }

    override fun getContentRes() = R.layout.fragment_navigation

    /**
     * Opens TaskDetailFragment with this page's taskBean and a type of 2.
     */
    fun handle() {
        val bun = Bundle()
        bun.putParcelable("taskBean", taskBean)
        bun.putInt("type", 2)
        start(TaskDetailFragment.newInstance(bun))
    }

    /**
     * Bus routes are never queried, so this callback is left empty.
     */
    override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
    }

    // The map view goes with the page's view: super.onDestroyView clears the bound views.
    override fun onDestroyView() {
        mMapView?.onDestroy()
        super.onDestroyView()
    }

    override fun onDriveRouteSearched(p0: DriveRouteResult?, p1: Int) {
        // The map is cleared before the result code is checked. A failed or empty search therefore
        // leaves the map without any route.
        aMap?.clear()
        // 1000 is the AMap success code. Any other code leaves the text and the list unchanged.
        if (p1 == 1000) {
            p0?.apply {
                // The elvis binds tighter than the comparison, so this reads as (paths?.size ?: 0)
                // > 0. A null or empty path list skips drawing.
                if (paths?.size ?: 0 > 0) {
                    mDriveRouteResult = p0
                    // Only the first path is shown.
                    val drivePath = mDriveRouteResult?.paths?.get(0)
                    drivePath?.let {
                        val drivingRouteOverlay = DrivingRouteOverlay(
                                context, aMap, it,
                                mDriveRouteResult?.startPos,
                                mDriveRouteResult?.targetPos, null)
                        drivingRouteOverlay.setNodeIconVisibility(false)
                        // Node icons are hidden and the line is coloured per segment. Only the
                        // drive overlay sets these two options.
                        drivingRouteOverlay.setIsColorfulline(true)
                        drivingRouteOverlay.removeFromMap()
                        drivingRouteOverlay.addToMap()
                        drivingRouteOverlay.zoomToSpan()
                        val dis = it.distance
                        val dur = it.duration
                        // The duration is divided as a whole number of seconds, so 185 gives "3
                        // 分钟". Converting the distance with toInt truncates, so 1234.7 gives
                        // "1234米".
                        timeTv?.text = "${dur / 60} 分钟"
                        distanceTv?.text = "${dis.toInt()}米"
                        val list = mutableListOf<Any>()
                        // The steps are copied into a List<Any> because the adapter holds items of
                        // type Any.
                        list.addAll(it.steps)
                        mapAdapter?.setNewData(list)
                    }
                }
            }

        }
    }

    override fun onPause() {
        super.onPause()
        // The map view pauses and resumes together with the fragment.
        mMapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
        // This follows the same flow as the drive callback, but draws with RideRouteOverlay and
        // sets no extra overlay options.
        aMap?.clear()
        if (p1 == 1000) {
            p0?.apply {
                if (paths?.size ?: 0 > 0) {
                    mRideRouteResult = p0
                    val ridePath = mRideRouteResult?.paths?.get(0)
                    ridePath?.let {
                        val rideRouteOverlay = RideRouteOverlay(context, aMap, it,
                                mRideRouteResult?.startPos,
                                mRideRouteResult?.targetPos)
                        rideRouteOverlay.removeFromMap()
                        rideRouteOverlay.addToMap()
                        rideRouteOverlay.zoomToSpan()
                        val dis = it.distance
                        val dur = it.duration
                        timeTv?.text = "${dur / 60} 分钟"
                        distanceTv?.text = "${dis.toInt()}米"
                        val list = mutableListOf<Any>()
                        list.addAll(it.steps)
                        mapAdapter?.setNewData(list)
                    }
                }
            }
        }
    }

    override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
        // This follows the same flow as the drive callback, drawing with WalkRouteOverlay. It also
        // runs for the first search, which readArguments starts.
        aMap?.clear()
        if (p1 == 1000) {
            p0?.apply {
                if (paths?.size ?: 0 > 0) {
                    mWalkRouteResult = p0
                    val walkPath = mWalkRouteResult?.paths?.get(0)
                    walkPath?.let {
                        val walkRouteOverlay = WalkRouteOverlay(context, aMap, it,
                                mWalkRouteResult?.startPos,
                                mWalkRouteResult?.targetPos)
                        walkRouteOverlay.removeFromMap()
                        walkRouteOverlay.addToMap()
                        walkRouteOverlay.zoomToSpan()
                        val dis = it.distance
                        val dur = it.duration
                        timeTv?.text = "${dur / 60} 分钟"
                        distanceTv?.text = "${dis.toInt()}米"
                        val list = mutableListOf<Any>()
                        list.addAll(it.steps)
                        mapAdapter?.setNewData(list)
                    }
                }
            }

        }
    }

    // Toggles the route panel between half the screen height and a fixed 220dp height.
    fun show() {
        if (expandState == 0) {
            expandState = 1
            val layoutParams = contentLayout.layoutParams
            // Half the screen height in pixels, so a 1920 px screen gives 960. Assigning
            // layoutParams back makes the layout apply the new height.
            layoutParams.height = (ScreenUtils.getScreenHeight() * 0.5).toInt()
            contentLayout.layoutParams = layoutParams
        } else if (expandState == 1) {
            expandState = 0
            val layoutParams = contentLayout.layoutParams
            // dp2px converts 220dp into pixels for this device. It needs a non-null context, so
            // this throws once the fragment is detached.
            layoutParams.height = Utils.dp2px(context!!.applicationContext, 220f)
            contentLayout.layoutParams = layoutParams
        }
    }
}
