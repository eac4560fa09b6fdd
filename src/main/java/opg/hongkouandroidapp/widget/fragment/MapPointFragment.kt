/*
 * Shows the points of a menu item on an AMap map in up to five icon layers chosen by status, and
 * reacts when a point is tapped. onViewCreated reads the MenuItemBean and parentMenuId from the
 * arguments, fills the counter row, starts Glide loads for the layer icons, then takes the map,
 * adds an invisible carrier marker and turns on location. Each location fix reaches
 * updateLocation, which recenters the camera, fetches the points from the item's backUrl and
 * passes them to showMapPoints. showMapPoints sorts the points, posts them on EventBus, replaces
 * the previous overlays and fits the camera. A tapped point moves the carrier marker onto itself;
 * a detail request fills the bean's mapInfoWindowData, which MapAdapter renders, and a video URL
 * opens the player.
 */
package opg.hongkouandroidapp.widget.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MultiPointItem
import com.amap.api.maps.model.MultiPointOverlay
import com.amap.api.maps.model.MultiPointOverlayOptions
import com.amap.api.maps.model.MyLocationStyle
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.net.URLDecoder

import me.yokeyword.fragmentation.SupportFragment

import opg.hongkouandroidapp.applications.GlideApp
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.WeakFragmentWrapper
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.GridEventDetailBean
import opg.hongkouandroidapp.bean.kotlin.GridEventStatusBean
import opg.hongkouandroidapp.bean.kotlin.MapBean
import opg.hongkouandroidapp.bean.kotlin.MapBeanListEvent
import opg.hongkouandroidapp.bean.kotlin.MenuItemBean
import opg.hongkouandroidapp.bean.kotlin.SearchListEvent
import opg.hongkouandroidapp.bean.kotlin.SensorDataListBean
import opg.hongkouandroidapp.bean.kotlin.SensorDetailBean
import opg.hongkouandroidapp.bean.kotlin.SensorStatusBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.PopUtils
import opg.hongkouandroidapp.utilslibrary.util.ScreenUtils
import opg.hongkouandroidapp.utilslibrary.util.SizeUtils
import opg.hongkouandroidapp.widget.adapter.PagerFragmentAdapter
import opg.putuoandroidapp.specify.R

import org.greenrobot.eventbus.EventBus

/**
 * The fragment's own pause, resume and destroy callbacks are forwarded to the map view and the
 * video manager. The view fields are null until onViewCreated looks them up, and later code reads
 * them with !!.
 */
class MapPointFragment : BaseSupportFragment() {
    companion object {
        /**
         * The bundle should hold a Parcelable under "menuItemBean" and an Int under
         * "parentMenuId". loadMenuData reads both through arguments!!, so a null bundle fails
         * there.
         */
        fun newInstance(bundle: Bundle?) = MapPointFragment().apply {
            arguments = bundle
        }
    }

    private var mapView: TextureMapView? = null
    private var addressLayout: LinearLayout? = null
    private var contentLayout: LinearLayout? = null
    private var videoLayout: LinearLayout? = null

    /**
     * Glide fills these bitmaps one by one in loadMenuData, and each stays null until its load
     * completes. Each one is the icon of one layer (out, icon2, alarm, icon1, icon3).
     * showMapPoints uses whatever bitmap is set at the moment it runs.
     */
    var outIconBitmap: Bitmap? = null
    var icon2Bitmap: Bitmap? = null
    var alarmIconBitmap: Bitmap? = null
    var icon1Bitmap: Bitmap? = null
    var icon3Bitmap: Bitmap? = null

    private var aMap: AMap? = null
    /**
     * Holds the overlays added by the last showMapPoints call, so that the next call can remove
     * them.
     */
    private val pointOverlays = ArrayList<MultiPointOverlay>()
    /**
     * Holds the latest location fix. zoomToPoints adds it to the camera bounds, so the user's
     * position stays in view together with the points.
     */
    private var lastLatLng: LatLng? = null
    var menuItem: MenuItemBean? = null
    var parentMenuId: Int? = null
    /**
     * An invisible marker made in initMap and reused for every tapped point. It carries the
     * point's MapBean in its object, and MapAdapter builds the info window from that bean.
     */
    var selectedMarker: Marker? = null

    private var tabLayout: SegmentTabLayout? = null
    private var viewPager: ViewPager? = null
    private var addressView: TextView? = null
    private var videoPlayer: StandardGSYVideoPlayer? = null

    private var orientationUtils: OrientationUtils? = null

    override fun getContentRes() = R.layout.fragment_map_point

    /**
     * There is one page and one title, matching the single entry in tabTitles. Tab indexes and
     * page indexes are used as each other in initTabs, so these lists must stay the same length.
     */
    private val fragments = arrayListOf<SupportFragment>(SearchListFragment.newInstance())
    private val titles = arrayListOf("历史记录")
    private val tabTitles = arrayOf("历史记录")

    /**
     * Reaches the fragment only through weakFragment.get(). When that returns null, no view is
     * inflated and the window view returned is null.
     */
    class MapAdapter(fragment: MapPointFragment)
        : WeakFragmentWrapper<MapPointFragment>(fragment), AMap.InfoWindowAdapter {
        // Builds the whole info window. It inflates custom_pop, hides the handle text, and adds
        // one "name:value" TextView for each entry that PopUtils draws from the MapBean's
        // mapInfoWindowData.
        override fun getInfoWindow(marker: Marker): View? {
            val view = weakFragment.get()?.layoutInflater?.inflate(R.layout.custom_pop, null)
            val handleView = view?.findViewById<TextView>(R.id.tv_handle)
            handleView?.visibility = View.GONE

            val layout = view?.findViewById<LinearLayout>(R.id.descLayout)
            // Tapping the window closes it.
            view?.setOnClickListener {
                marker.hideInfoWindow()
            }
            // The !is check also rejects null. A marker without a MapBean, such as the carrier
            // marker when initMap shows it before any tap, is hidden and gets the empty layout.
            if (marker.`object` == null || marker.`object` !is MapBean) {
                marker.hideInfoWindow()
                return view
            }

            val mapBean = marker.`object` as MapBean
            val data = PopUtils.getPropertyEntries(mapBean.mapInfoWindowData)
            // Each row is capped at the screen width minus 100dp, so long values wrap inside the
            // window. For example, a 1080px screen at density 3 gives 1080 - 300 = 780px.
            val maxWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(100f)
            for (item in data) {
                val abstractView = TextView(weakFragment.get()?.context)
                abstractView.text = item.name + ":" + item.value
                abstractView.maxWidth = maxWidth
                layout?.addView(abstractView)
            }

            return view
        }

        // Returns null, so no content view is supplied for the default window frame.
        override fun getInfoContents(marker: Marker) = null
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

    }

    /**
     * Needs the views that onViewCreated has already found, so it is called only after those
     * lookups.
     */
    private fun initAll() {
        initMap()
        initTabs()
    }

    /**
     * Links the pager and the tab strip both ways: selecting a tab sets the page, and a page
     * change sets the tab. The strip is still given its data and listener even though it is
     * hidden.
     */
    private fun initTabs() {
        viewPager!!.adapter = PagerFragmentAdapter(childFragmentManager, fragments, titles)
        tabLayout!!.visibility = View.GONE
        tabLayout!!.setTabData(tabTitles)
        tabLayout!!.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager!!.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) = Unit

            override fun onPageScrollStateChanged(p0: Int) = Unit

            override fun onPageSelected(p0: Int) {
                tabLayout!!.currentTab = p0
            }
        })
    }

    /**
     * The order of steps matters. The views are found first, because loadMenuData writes into them
     * through requireView. Then menuItem and parentMenuId are set before initAll turns on
     * location, whose fixes read menuItem.backUrl.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mapView = view.findViewById(R.id.map)
        // The map view needs onCreate with the saved state before initMap reads its map. Its
        // pause, resume, destroy (with the view) and save calls are forwarded below.
        mapView?.onCreate(savedInstanceState)

        addressLayout = view.findViewById(R.id.layout_address)
        contentLayout = view.findViewById(R.id.layout_content)
        videoLayout = view.findViewById(R.id.layout_video)
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
        addressView = view.findViewById(R.id.tv_address)
        videoPlayer = view.findViewById(R.id.video_player)

        loadMenuData()
        initAll()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // Video playback follows the fragment's pause and resume.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        GSYVideoManager.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mapView?.onDestroy()
        // A new view brings a new map view, whose map initMap takes.
        aMap = null
    }

    /**
     * Releases the orientation listener of the last opened video and stops every video in the
     * manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        orientationUtils?.releaseListener()
        GSYVideoManager.releaseAllVideos()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * Fills the counter row according to parentMenuId, sets the page title, and starts the icon
     * loads. getInt returns 0 when the key is absent, so a missing id falls into the last branch.
     */
    private fun loadMenuData() {
        menuItem = arguments!!.getParcelable<MenuItemBean>("menuItemBean")
        parentMenuId = arguments!!.getInt("parentMenuId")

        // With parent 301 there are three counters. Slot 1 shows NORMAL with num2, slot 2 shows
        // ALARM with num3, and slot 3 shows OUT with num1; the fourth slot is hidden.
        if (parentMenuId != null && parentMenuId == 301) {
            // These ids come from opg.hongkouandroidapp.R, while the layout and dimensions come
            // from the imported R.
            requireView().findViewById<LinearLayout>(opg.hongkouandroidapp.R.id.num4_layout)
                    .visibility = View.GONE
            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num1_tv_name).text =
                    SensorStatusBean.matchStatusString(SensorStatusBean.NORMAL)
            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num1_tv_num).text =
                    "(${menuItem?.num2})"

            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num2_tv_name).text =
                    SensorStatusBean.matchStatusString(SensorStatusBean.ALARM)
            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num2_tv_num).text =
                    "(${menuItem?.num3})"

            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num3_tv_name).text =
                    SensorStatusBean.matchStatusString(SensorStatusBean.OUT)
            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num3_tv_num).text =
                    "(${menuItem?.num1})"
        } else if (parentMenuId != null && parentMenuId == 431) {
            // With parent 431 there are four counters, in the order BJWJD, JDWCZ, CZWJA, CS,
            // paired with num1 to num4.
            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num1_tv_name).text =
                    GridEventStatusBean.matchStatusString(GridEventStatusBean.BJWJD)
            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num1_tv_num).text =
                    "(${menuItem?.num1})"

            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num2_tv_name).text =
                    GridEventStatusBean.matchStatusString(GridEventStatusBean.JDWCZ)
            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num2_tv_num).text =
                    "(${menuItem?.num2})"

            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num3_tv_name).text =
                    GridEventStatusBean.matchStatusString(GridEventStatusBean.CZWJA)
            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num3_tv_num).text =
                    "(${menuItem?.num3})"

            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num4_tv_name).text =
                    GridEventStatusBean.matchStatusString(GridEventStatusBean.CS)
            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num4_tv_num).text =
                    "(${menuItem?.num4})"
        } else {
            // Any other parent shows a single counter with the item's name and no number.
            requireView().findViewById<TextView>(opg.hongkouandroidapp.R.id.num1_tv_name).text =
                    menuItem?.name
            requireView().findViewById<LinearLayout>(opg.hongkouandroidapp.R.id.num2_layout)
                    .visibility = View.GONE
            requireView().findViewById<LinearLayout>(opg.hongkouandroidapp.R.id.num3_layout)
                    .visibility = View.GONE
            requireView().findViewById<LinearLayout>(opg.hongkouandroidapp.R.id.num4_layout)
                    .visibility = View.GONE
        }

        setPageTitle(menuItem?.name)

        // Every icon is loaded as a square of map_sprinkle_width pixels, so all layers draw at the
        // same size.
        val bitmapSize = resources
                .getDimensionPixelSize(R.dimen.map_sprinkle_width)

        // Each load stores its bitmap for showMapPoints and, where there is a matching slot, also
        // shows it in the counter row. iconOut always goes to slot 3 and icon2 to slot 1.
        // iconAlarm goes to slot 2 with parent 301 and to slot 4 with parent 431. icon3 goes to
        // slot 2 only with parent 431.
        if (!TextUtils.isEmpty(menuItem?.iconOut)) {
            GlideApp.with(context!!)
                    .asBitmap()
                    .override(bitmapSize, bitmapSize)
                    .load(menuItem?.iconOut)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            outIconBitmap = resource
                            requireView().findViewById<ImageView>(opg.hongkouandroidapp.R.id.num3_iv)
                                    .setImageBitmap(resource)
                        }
                    })
        }

        if (!TextUtils.isEmpty(menuItem?.icon2)) {
            GlideApp.with(context!!)
                    .asBitmap()
                    .override(bitmapSize, bitmapSize)
                    .load(menuItem?.icon2)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            icon2Bitmap = resource
                            requireView().findViewById<ImageView>(opg.hongkouandroidapp.R.id.num1_iv)
                                    .setImageBitmap(resource)
                        }
                    })
        }

        if (!TextUtils.isEmpty(menuItem?.iconAlarm)) {
            GlideApp.with(context!!)
                    .asBitmap()
                    .override(bitmapSize, bitmapSize)
                    .load(menuItem?.iconAlarm)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            alarmIconBitmap = resource
                            if (parentMenuId != null && parentMenuId == 301) {
                                requireView().findViewById<ImageView>(opg.hongkouandroidapp.R.id.num2_iv)
                                        .setImageBitmap(resource)
                            } else if (parentMenuId != null && parentMenuId == 431) {
                                requireView().findViewById<ImageView>(opg.hongkouandroidapp.R.id.num4_iv)
                                        .setImageBitmap(resource)
                            }
                        }
                    })
        }

        // icon1 has no counter slot. It is used only for the ZC layer and for grid points whose
        // status matches no known value.
        if (!TextUtils.isEmpty(menuItem?.icon1)) {
            GlideApp.with(context!!)
                    .asBitmap()
                    .override(bitmapSize, bitmapSize)
                    .load(menuItem?.icon1)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            icon1Bitmap = resource
                        }
                    })
        }
        if (!TextUtils.isEmpty(menuItem?.icon3)) {
            GlideApp.with(context!!)
                    .asBitmap()
                    .override(bitmapSize, bitmapSize)
                    .load(menuItem?.icon3)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            icon3Bitmap = resource
                            if (parentMenuId != null && parentMenuId == 431) {
                                requireView().findViewById<ImageView>(opg.hongkouandroidapp.R.id.num2_iv)
                                        .setImageBitmap(resource)
                            }
                        }
                    })
        }
    }

    /**
     * Passes each fix that AMap reports on to updateLocation, as long as the fragment can still be
     * reached.
     */
    class LocationChangeListenerImpl(fragment: MapPointFragment)
        : WeakFragmentWrapper<MapPointFragment>(fragment), AMap.OnMyLocationChangeListener {
        override fun onMyLocationChange(location: Location) {
            weakFragment.get()?.updateLocation(location)
        }
    }

    /**
     * Every fix recenters the camera and fetches all points again. showMapPoints then replaces the
     * previous layers, so the map shows only the latest answer. menuItem.backUrl must be set, or
     * the !! throws.
     */
    fun updateLocation(location: Location) {
        lastLatLng = LatLng(location.latitude, location.longitude)
        aMap?.moveCamera(CameraUpdateFactory.changeLatLng(lastLatLng))

        // bindToLifecycle ends the request at the matching lifecycle event of the fragment, so a
        // late answer is not drawn.
        ApiClient.instance.kotlinService
                .getByUrl(menuItem?.backUrl!!)
                .doOnSubscribe(Consumer<Disposable> {
                    // Give the alarm icon time to load before the points are drawn
                    if (alarmIconBitmap == null) {
                        Log.e("Map", "sleep 2000ms")
                        Thread.sleep(2000)
                    }
                })
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseListBean<MapBean>?>() {
                    override fun onSuccess(t: BaseListBean<MapBean>?) {
                        // Only a success response with data redraws the layers. Any other answer
                        // leaves the current layers as they are.
                        if (t!!.isSuccess && t.Data != null) {
                            showMapPoints(t.Data)
                        }
                    }
                })
    }

    /**
     * Splits the data into five parallel lists of map points and beans, one list per layer, and
     * draws each layer with its own icon and anchor. For example, with parent 431 a bean with
     * status ZC goes to icon1Points and icon1Beans and is drawn with icon1Bitmap at anchor x 0.1.
     */
    fun showMapPoints(data: List<MapBean>) {
        // beansByStatus stays null for any parent other than 301 and 431, and the posted event
        // then carries null.
        var beansByStatus: Map<String, ArrayList<MapBean>>? = null
        val outBeans = ArrayList<MapBean>()
        val icon2Beans = ArrayList<MapBean>()
        val alarmBeans = ArrayList<MapBean>()
        val icon1Beans = ArrayList<MapBean>()
        val icon3Beans = ArrayList<MapBean>()
        if (parentMenuId != null && parentMenuId == 301) {
            beansByStatus = mapOf(
                    SensorStatusBean.OUT to outBeans,
                    SensorStatusBean.NORMAL to icon2Beans,
                    SensorStatusBean.ALARM to alarmBeans)
        } else if (parentMenuId != null && parentMenuId == 431) {
            beansByStatus = mapOf(
                    GridEventStatusBean.CZWJA to outBeans,
                    GridEventStatusBean.BJWJD to icon2Beans,
                    GridEventStatusBean.CS to alarmBeans,
                    GridEventStatusBean.ZC to icon1Beans,
                    GridEventStatusBean.JDWCZ to icon3Beans)
        }

        val outPoints = ArrayList<MultiPointItem>()
        val icon2Points = ArrayList<MultiPointItem>()
        val alarmPoints = ArrayList<MultiPointItem>()
        val icon1Points = ArrayList<MultiPointItem>()
        val icon3Points = ArrayList<MultiPointItem>()

        for (mapBean in data) {
            if (!TextUtils.isEmpty(mapBean.lat) && !TextUtils.isEmpty(mapBean.lng)
                    && mapBean.lat != "null" && mapBean.lng != "null"
                    && !(mapBean.lat == "0" && mapBean.lng == "0")) {

                val loc = LatLng(mapBean.lat!!.toDouble(), mapBean.lng!!.toDouble())
                val pointItem = MultiPointItem(loc)
                pointItem.`object` = mapBean
                // A point with no status is drawn in the icon2 layer but goes into no status list,
                // so it appears in the posted data and in none of the lists in beansByStatus.
                if (mapBean.status == null) {
                    icon2Points.add(pointItem)
                    continue
                }

                // Every parent other than 301, including the default 0, is sorted by grid
                // statuses. An unknown sensor status goes to icon2, and an unknown grid status
                // goes to icon1.
                if (parentMenuId != null && parentMenuId == 301) {
                    when {
                        mapBean.status == SensorStatusBean.OUT -> {
                            outPoints.add(pointItem)
                            outBeans.add(mapBean)
                        }
                        mapBean.status == SensorStatusBean.NORMAL -> {
                            icon2Points.add(pointItem)
                            icon2Beans.add(mapBean)
                        }
                        mapBean.status == SensorStatusBean.ALARM -> {
                            alarmPoints.add(pointItem)
                            alarmBeans.add(mapBean)
                        }
                        else -> {
                            icon2Points.add(pointItem)
                            icon2Beans.add(mapBean)
                        }
                    }
                } else {
                    when {
                        mapBean.status == GridEventStatusBean.CZWJA -> {
                            outPoints.add(pointItem)
                            outBeans.add(mapBean)
                        }
                        mapBean.status == GridEventStatusBean.BJWJD -> {
                            icon2Points.add(pointItem)
                            icon2Beans.add(mapBean)
                        }
                        mapBean.status == GridEventStatusBean.CS -> {
                            alarmPoints.add(pointItem)
                            alarmBeans.add(mapBean)
                        }
                        mapBean.status == GridEventStatusBean.ZC -> {
                            icon1Points.add(pointItem)
                            icon1Beans.add(mapBean)
                        }
                        mapBean.status == GridEventStatusBean.JDWCZ -> {
                            icon3Points.add(pointItem)
                            icon3Beans.add(mapBean)
                        }
                        else -> {
                            icon1Points.add(pointItem)
                            icon1Beans.add(mapBean)
                        }
                    }
                }
            }
        }

        // The event carries the full data list, including points dropped for bad coordinates,
        // together with the per-status lists.
        EventBus.getDefault().post(MapBeanListEvent(data, beansByStatus))

        // The layers of the previous answer are removed, so each fix redraws the points instead of
        // adding to them.
        pointOverlays.forEach { it.remove() }
        pointOverlays.clear()
        // The anchor x values, from 0.1 to 0.9, shift each layer's icon sideways relative to its
        // point. Icons of different layers at the same spot therefore sit side by side: 0.1 draws
        // the icon mostly to the right of the point, and 0.9 mostly to the left.
        addPointOverlay(aMap, outIconBitmap, outPoints, 0.5f)
        addPointOverlay(aMap, icon2Bitmap, icon2Points, 0.3f)
        addPointOverlay(aMap, alarmIconBitmap, alarmPoints, 0.7f)
        addPointOverlay(aMap, icon1Bitmap, icon1Points, 0.1f)
        addPointOverlay(aMap, icon3Bitmap, icon3Points, 0.9f)

        // The listener is set again on every redraw and replaces the previous one.
        aMap?.setOnMultiPointClickListener(object : AMap.OnMultiPointClickListener {
            override fun onPointClick(mpitem: MultiPointItem?): Boolean {
                // If the carrier marker was removed, a new one is added with the same options as
                // in initMap.
                if (selectedMarker?.isRemoved!!) {
                    selectedMarker = aMap?.addMarker(MarkerOptions()
                            .visible(true)
                            .icon(BitmapDescriptorFactory.defaultMarker(0.0f))
                            .anchor(0.5f, 0.5f)
                            .alpha(0.0f)
                            .title("标题")
                            .snippet("详细信息"))
                }
                // Moving the carrier marker onto the point and raising it to the top makes its
                // info window open at the tapped point with that point's bean.
                selectedMarker?.`object` = mpitem?.`object`
                selectedMarker?.position = mpitem?.latLng
                selectedMarker?.setToTop()
                val mapBean = mpitem?.`object` as MapBean

                // Menu type "3" is checked before the parent id. Each detail load first hides the
                // window, stores the first result row in mapInfoWindowData, then shows the window,
                // so MapAdapter rebuilds it with the new rows.
                when {
                    menuItem?.type == "3" -> loadResourceMap(selectedMarker!!, mapBean)
                    parentMenuId != null && parentMenuId == 301 ->
                        loadSensorDetail(selectedMarker!!, mapBean)
                    parentMenuId != null && parentMenuId == 431 ->
                        loadGridDetail(selectedMarker!!, mapBean)
                    else -> selectedMarker?.showInfoWindow()
                }

                // A video URL comes first. Only sensor points without a video load their log and
                // show the content and address panels.
                if (!TextUtils.isEmpty(mapBean.videoUrl)) {
                    showVideoPlayer(mapBean)
                } else if (parentMenuId != null && parentMenuId == 301) {
                    loadSensorLog(mapBean)
                    contentLayout!!.visibility = View.VISIBLE
                    addressLayout!!.visibility = View.VISIBLE
                }
                return false
            }
        })

        // The camera fits every drawn point plus the last fix.
        zoomToPoints(outPoints, icon2Points, alarmPoints, icon1Points, icon3Points)
    }

    /**
     * Posts the point's sensor log as a SearchListEvent. A null log posts nothing.
     */
    fun loadSensorLog(mapBean: MapBean) {
        ApiClient.instance.kotlinService
                .getSensorLog(mapBean.id)
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<SensorDataListBean>>() {
                    override fun onSuccess(t: BaseBean<SensorDataListBean>) {
                        t.Data.sensorLog?.let {
                            EventBus.getDefault().post(SearchListEvent(it))
                        }

                    }
                })
    }

    /**
     * Fetches rows by the bean's table name and id. The first row becomes the window data, and an
     * empty result shows the window with whatever data the bean already held.
     */
    fun loadResourceMap(marker: Marker, mapBean: MapBean) {
        ApiClient.instance.kotlinService
                .getResourceMap(mapBean.tableName, mapBean.id)
                .doOnSubscribe(Consumer<Disposable> { marker.hideInfoWindow() })
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseListBean<MutableMap<String, String>>?>() {
                    override fun onSuccess(t: BaseListBean<MutableMap<String, String>>?) {
                        if (t != null && t.Data.size > 0) {
                            mapBean.mapInfoWindowData = t.Data[0]
                        }
                        marker.showInfoWindow()
                    }
                })
    }

    /**
     * Same flow as loadResourceMap, and it also writes the first row's address into the address
     * panel.
     */
    fun loadSensorDetail(marker: Marker, mapBean: MapBean) {
        ApiClient.instance.kotlinService
                .getSensorDetail(mapBean.id)
                .doOnSubscribe(Consumer<Disposable> { marker.hideInfoWindow() })
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseListBean<SensorDetailBean>?>() {
                    override fun onSuccess(t: BaseListBean<SensorDetailBean>?) {
                        if (t != null && t.Data.size > 0) {
                            mapBean.mapInfoWindowData = t.Data[0]
                            addressView!!.text = t.Data[0].address
                        }
                        marker.showInfoWindow()
                    }
                })
    }

    /**
     * Same flow as loadResourceMap, using the grid event detail of the point.
     */
    fun loadGridDetail(marker: Marker, mapBean: MapBean) {
        ApiClient.instance.kotlinService
                .getGridDetail(mapBean.id)
                .doOnSubscribe(Consumer<Disposable> { marker.hideInfoWindow() })
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseListBean<GridEventDetailBean>?>() {
                    override fun onSuccess(t: BaseListBean<GridEventDetailBean>?) {
                        if (t != null && t.Data.size > 0) {
                            mapBean.mapInfoWindowData = t.Data[0]
                        }
                        marker.showInfoWindow()
                    }
                })
    }

    /**
     * An empty list adds no overlay, so pointOverlays only holds layers that have items.
     */
    private fun addPointOverlay(aMap: AMap?, bitmap: Bitmap?,
                                list: List<MultiPointItem>, anchorX: Float) {
        if (list.isEmpty()) {
            return
        }

        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        val options = MultiPointOverlayOptions()
        options.icon(bitmapDescriptor)
        options.anchor(anchorX, 0.5f)

        val multiPointOverlay = aMap?.addMultiPointOverlay(options)
        // The overlay is tracked as soon as it is added, so the next showMapPoints can remove it.
        multiPointOverlay?.let { pointOverlays.add(it) }
        multiPointOverlay?.setItems(list)
        multiPointOverlay?.setEnable(true)
    }

    /**
     * Collects every point of every list, plus lastLatLng when there is one, into one bounds. The
     * camera is animated to fit those bounds with 50 pixels of padding.
     */
    private fun zoomToPoints(vararg lists: List<MultiPointItem>) {
        val boundsBuilder = LatLngBounds.Builder()
        lists.forEach {
            it.forEach { point ->
                boundsBuilder.include(point.latLng)
            }
        }
        lastLatLng?.let { boundsBuilder.include(it) }
        aMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50))
    }

    /**
     * The map is read once for each view, and a new carrier marker is added on every call.
     */
    private fun initMap() {
        // aMap is null for a new view, both the first one and any created after onDestroyView. The
        // map and its settings are therefore taken from the current map view.
        if (aMap == null) {
            aMap = mapView?.map
            val uiSettings = aMap?.uiSettings
            uiSettings?.isZoomControlsEnabled = false
        }

        // Invisible marker that carries the info window of the clicked point
        selectedMarker = aMap?.addMarker(MarkerOptions()
                .visible(true)
                .icon(BitmapDescriptorFactory.defaultMarker(0.0f))
                .anchor(0.5f, 0.5f)
                .alpha(0.0f)
                .title("标题")
                .snippet("详细信息"))
        // The carrier holds no MapBean yet, so MapAdapter hides this window again right away.
        selectedMarker?.showInfoWindow()
        aMap?.isMyLocationEnabled = true

        aMap?.setInfoWindowAdapter(MapAdapter(this))
        setupLocation()
    }

    /**
     * Uses its own icon for the user's position and makes the accuracy circle invisible: stroke
     * width 0, and stroke and fill colors with alpha 0. It then registers the listener that drives
     * updateLocation.
     */
    fun setupLocation() {
        val myLocationStyle = MyLocationStyle()

        // Sets 2000 ms between location requests.
        myLocationStyle.interval(2000)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                        resources, R.mipmap.point_location)))
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.strokeWidth(0f)
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
        aMap?.myLocationStyle = myLocationStyle
        aMap?.isMyLocationEnabled = true
        aMap?.setOnMyLocationChangeListener(LocationChangeListenerImpl(this))

        // Default map center
        aMap?.moveCamera(CameraUpdateFactory.changeLatLng(
                LatLng(31.239666, 121.499809)))
    }

    /**
     * The stored URL is passed through URLDecoder before playback, so %xx escapes and "+" become
     * plain characters. The player's back button is hidden because back is handled by
     * onBackPressedSupport.
     */
    private fun showVideoPlayer(mapBean: MapBean) {
        videoLayout!!.visibility = View.VISIBLE
        val url = URLDecoder.decode(mapBean.videoUrl)
        videoPlayer!!.setUp(url, true, mapBean.sensorName)

        videoPlayer!!.backButton.visibility = View.GONE

        // A new OrientationUtils is made for each point that opens a video; the last one's listener
        // is released first.
        orientationUtils?.releaseListener()
        orientationUtils = OrientationUtils(_mActivity, videoPlayer as GSYBaseVideoPlayer)
        videoPlayer!!.fullscreenButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                toggleFullscreen()
            }
        })

        videoPlayer!!.setIsTouchWiget(false)

        // Leaving full screen goes through onBackPressedSupport, which rotates back and exits full
        // screen.
        videoPlayer!!.setBackFromFullScreenListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressedSupport()
            }
        })

        videoPlayer!!.startPlayLogic()
    }

    /**
     * Needs the orientationUtils made in showVideoPlayer, and is reached only from the fullscreen
     * button set there. The screen is rotated only when isLand is not 1, and then the player
     * enters full screen.
     */
    fun toggleFullscreen() {
        if (orientationUtils!!.isLand != 1) {
            orientationUtils!!.resolveByClick()
        }
        videoPlayer!!.startWindowFullscreen(context, true, true)
    }

    /**
     * Returns true while a full-screen video takes the back press. Otherwise the default back
     * handling runs.
     */
    override fun onBackPressedSupport(): Boolean {
        orientationUtils?.backToProtVideo()

        if (GSYVideoManager.backFromWindowFull(context)) {
            return true
        }
        return super.onBackPressedSupport()
    }

}
