/*
 * Runs a sensor search and shows the result on a map and in two child pages. A query comes from
 * the "result" argument or from the search box, and searchAddress clears the old result before
 * calling the API. On success it fills the address line, posts the details and the log list to the
 * child pages over EventBus, and places a marker on the map. The map view needs its onCreate
 * before initViews reads the map. A new view gets a new map, because onDestroyView sets map back
 * to null.
 */
package opg.hongkouandroidapp.widget.fragment

import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.xw.repo.XEditText
import me.yokeyword.fragmentation.SupportFragment
import opg.hongkouandroidapp.applications.BaseApplication
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.bean.kotlin.ConfigBean
import opg.hongkouandroidapp.bean.kotlin.ConfigListEvent
import opg.hongkouandroidapp.bean.kotlin.SearchListEvent
import opg.hongkouandroidapp.bean.kotlin.SensorDataListBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.widget.adapter.PagerFragmentAdapter
import opg.putuoandroidapp.specify.R
import org.greenrobot.eventbus.EventBus

/**
 * Also acts as the map's location listener, so it keeps the device's latest fix in location.
 */
class SearchFragment : BaseSupportFragment(), AMap.OnMyLocationChangeListener {

    @BindView(R.id.map)
    lateinit var mMapView: TextureMapView

    @BindView(R.id.tabLayout)
    lateinit var mTabLayout: SegmentTabLayout

    @BindView(R.id.viewPager)
    lateinit var mViewPager: ViewPager

    @BindView(R.id.edt_search)
    lateinit var searchEdt: XEditText

    @BindView(R.id.search_detail_layout)
    lateinit var searchDetailLayout: View

    @BindView(R.id.layout_address)
    lateinit var addressLayout: View

    @BindView(R.id.tv_address)
    lateinit var addressTv: TextView

    /**
     * The pager and the tab strip both match pages by index, so the detail page is at 0 and the
     * list page at 1, in the same order as titles and tabTitles.
     */
    private val fragments = arrayListOf<SupportFragment>(SearchDetailFragment.newInstance(), SearchListFragment.newInstance())
    /**
     * Holds the markers added by searchAddress; each search clears it together with the map, and a
     * successful search adds at most one.
     */
    val markers: ArrayList<Marker> = ArrayList()
    /**
     * The adapter takes this list and the tab strip takes the array; the two must keep the same
     * strings in the same order.
     */
    private val titles = arrayListOf(" 状态 ", "历史记录")
    private val tabTitles = arrayOf(" 状态 ", "历史记录")

    /**
     * Null until initMap runs, so calls through map?. do nothing before then.
     */
    private var map: AMap? = null
    private var location: LatLng? = null

    companion object {

        fun newInstance(): SearchFragment {
            return SearchFragment()
        }

        /**
         * A bundle with a non-empty "result" string starts a search as soon as the view is ready.
         */
        fun newInstance(bundle: Bundle?): SearchFragment {
            val fragment = SearchFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_search
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must come before initViews, because initMap reads the map from this view.
        mMapView.onCreate(savedInstanceState)
        initViews()
        // Runs after initViews so that searchAddress finds the map and the bound views ready.
        loadArguments()
    }

    private fun loadArguments() {
        // With no arguments or no key, the value is an empty string, and no search starts.
        val result = arguments?.getString("result") ?: ""
        if (!TextUtils.isEmpty(result)) {
            searchEdt.setText(result)
            searchAddress(result)
        }
    }

    private fun initViews() {
        setPageTitle("搜索")
        initMap()
        setupViewPager()
        // The detail views stay hidden until a search returns data.
        hideDetailLayouts()
    }

    private fun setupViewPager() {
        mViewPager.adapter = PagerFragmentAdapter(childFragmentManager, fragments, titles)
        // With only two pages, both child fragments keep their views, so the list page stays
        // registered for events whichever tab is showing.
        mViewPager.offscreenPageLimit = 2

        mTabLayout.setTabData(tabTitles)
        // Together with the page listener below, this keeps the tabs and pages in step both ways:
        // tapping a tab turns the page, and swiping a page selects the tab.
        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mViewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mTabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun initMap() {
        // Reuses the view's map, so its settings are applied once for each view.
        if (map == null) {
            map = mMapView.getMap()
            map?.getUiSettings()?.isZoomControlsEnabled = false
        }
        // Runs on every call, even when the map was already taken, so the location style and the
        // start camera are set again.
        setupLocation()
    }

    private fun showDetailLayouts() {
        searchDetailLayout.visibility = View.VISIBLE
        addressLayout.visibility = View.VISIBLE
    }

    private fun hideDetailLayouts() {
        searchDetailLayout.visibility = View.GONE
        addressLayout.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    fun search() {
        val searchString = searchEdt.text.toString()
        // Only a zero-length text counts as empty, so a query of spaces is still sent.
        if (TextUtils.isEmpty(searchString)) {
            Utils.showToast(activity!!.applicationContext, "搜索内容不能为空")
        } else {
            searchAddress(searchString)
        }
    }

    fun searchAddress(content: String) {
        // Clearing first means the old marker and details are gone even when the request then
        // fails.
        showProgressDialog()
        hideDetailLayouts()
        map?.clear()
        markers.clear()

        // bindToLifecycle ties the request to this fragment's lifecycle, so the result is dropped
        // once that lifecycle ends.
        ApiClient.instance.kotlinService.getNewSensorDataListBySensorClassify(content)
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<SensorDataListBean>>() {
                    override fun onSuccess(bean: BaseBean<SensorDataListBean>?) {
                        hideProgressDialog()
                        // On a null bean, a toast is shown and the detail views stay hidden, as
                        // searchAddress left them.
                        if (bean != null) {
                            showDetailLayouts()
                            addressTv.setText(bean.Data.address)
                            // Four label and value rows; a null value becomes an empty string.
                            val configBeans = ArrayList<ConfigBean>()
                            configBeans.add(ConfigBean("所属街道", bean.Data.regionName ?: ""))
                            configBeans.add(ConfigBean("所属片区", bean.Data.pieceName ?: ""))
                            configBeans.add(ConfigBean("所属居委会", bean.Data.committee_name ?: ""))
                            configBeans.add(ConfigBean("状态", bean.Data.status_name ?: ""))
                            EventBus.getDefault().post(ConfigListEvent(configBeans, bean.Data.sensor_name, bean.Data.photo_url
                                    ?: ""))
                            // A null log list is sent as an empty list, which makes the list page
                            // show its empty view.
                            EventBus.getDefault().post(SearchListEvent(bean.Data.sensorLog ?: ArrayList()))
                            // A zero in either coordinate counts as no position. For example, lat
                            // 31.2 with lng 0.0 adds no marker and leaves the camera where it is.
                            if (bean.Data.lat != 0.0 && bean.Data.lng != 0.0) {
                                val location = LatLng(bean.Data.lat, bean.Data.lng)
                                val marker = map?.addMarker(MarkerOptions()
                                        .position(location)
                                        .icon(BitmapDescriptorFactory
                                                .fromResource(R.mipmap.point_marker)))

                                markers.add(marker!!)
                                moveCamera(location)
                            }
                        } else {
                            Utils.showToast(BaseApplication.getAppContext(), R.string.no_data_tips)
                        }
                    }

                    // Empty events clear both child pages, so no data from an earlier search stays
                    // on screen.
                    override fun onError(e: Throwable) {
                        hideProgressDialog()
                        super.onError(e)
                        Utils.showToast(BaseApplication.getAppContext(), R.string.no_data_tips)
                        addressTv.setText("")
                        EventBus.getDefault().post(ConfigListEvent(ArrayList(), "", ""))
                        EventBus.getDefault().post(SearchListEvent(ArrayList()))
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mMapView.onDestroy()
        // A new view brings a new map view, whose map initMap takes.
        map = null
    }

    /**
     * Reports the position every 2000 ms with a custom icon, and follows it without centering the
     * map. The accuracy circle is hidden by a zero alpha on its stroke and fill and a stroke width
     * of 0. The camera then jumps at once to a fixed start point.
     */
    fun setupLocation() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.interval(2000)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources,
                R.mipmap.point_location)))
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER)
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        myLocationStyle.strokeWidth(0f)
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
        map?.setMyLocationStyle(myLocationStyle)
        map?.setMyLocationEnabled(true)
        map?.setOnMyLocationChangeListener(this)
        map?.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(31.239666, 121.499809)))
    }

    /**
     * This is the only place that writes location.
     */
    override fun onMyLocationChange(location: Location?) {
        val latitude = location!!.latitude
        val longitude = location.longitude
        this@SearchFragment.location = LatLng(latitude, longitude)
    }


    /**
     * Animates only the center to the point; the zoom level stays as it is.
     */
    private fun moveCamera(location: LatLng) {
        map?.animateCamera(CameraUpdateFactory.newLatLng(location))
    }

}
