/*
 * Shows parking lots as points on an AMap map, loads details for a tapped point and hands
 * navigation off to an external map app. onActivityCreated passes state to the map view, prepares
 * the map through initMap and setupLocationStyle, then calls loadApplyList, which fills markers
 * and a multi-point overlay and frames the camera around them. A tap on a point sets selectedBean,
 * shows its distance from myLocation (kept current by onMyLocationChange) and requests that lot's
 * detail to fill the info panel. nav then uses selectedBean to build a route intent, while the
 * lifecycle overrides forward resume, pause and destroy to the map view.
 */
package opg.hongkouandroidapp.widget.fragment

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MultiPointItem
import com.amap.api.maps.model.MultiPointOverlayOptions
import com.amap.api.maps.model.MyLocationStyle
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import java.net.URISyntaxException

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.ApplyBean
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.ParKingBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.Utils
import opg.putuoandroidapp.specify.R

class ParkingLotFragment : BaseSupportFragment(), AMap.OnMyLocationChangeListener {

    @BindView(R.id.map)
    lateinit var mMapView: TextureMapView

    @BindView(R.id.contentLayout)
    lateinit var mContent: LinearLayout

    @BindView(R.id.btn_nav)
    lateinit var navBtn: LinearLayout

    @BindView(R.id.tv_inuse)
    lateinit var availableTv: TextView

    @BindView(R.id.tv_unuse)
    lateinit var occupiedTv: TextView

    @BindView(R.id.tv_total1)
    lateinit var total1Tv: TextView

    @BindView(R.id.tv_total2)
    lateinit var total2Tv: TextView

    @BindView(R.id.tv_name)
    lateinit var nameTV: TextView

    @BindView(R.id.tv_address)
    lateinit var addressTv: TextView

    @BindView(R.id.tv_distance)
    lateinit var distanceTv: TextView

    /**
     * Holds the last position from onMyLocationChange and stays null until the first fix. It is
     * read for the distance label and to widen the camera bounds.
     */
    private var myLocation: LatLng? = null

    private var cache: HashMap<Any, Any>? = null

    /**
     * Holds the lot behind the most recently tapped point and stays null until a tap, which nav
     * checks before routing.
     */
    var selectedBean: ApplyBean? = null

    /**
     * Holds the points built from the latest list response. They are cleared and refilled on each
     * successful load, and animateToBounds reads them to frame the camera.
     */
    val markers = ArrayList<MultiPointItem>()

    /**
     * Taken from mMapView on the first initMap call for a view, and null before that and after
     * onDestroyView.
     */
    private var aMap: AMap? = null


    override fun getContentRes(): Int {
        return R.layout.fragment_parking_lot
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The map view must receive onCreate before initMap reads its map.
        mMapView.onCreate(savedInstanceState)
        // Arguments must be non-null, as set through newInstance, but a missing title key only
        // gives an empty page title.
        val title = arguments!!.getString("title")
        setPageTitle(title ?: "")
        initMapView()
        // The list request runs after the map is set up, so its response can add the overlay to
        // aMap.
        loadApplyList()
    }

    private fun initMapView() {
        initMap()
    }

    private fun initMap() {
        // The map and its UI settings are set up only on the first call for each view, while location
        // display is re-enabled on every call.
        if (aMap == null) {
            aMap = mMapView.map
            val uiSettings = aMap?.uiSettings
            uiSettings?.isZoomControlsEnabled = false
            uiSettings?.isMyLocationButtonEnabled = true
        }
        aMap?.isMyLocationEnabled = true

        setupLocationStyle()
    }

    private fun setupLocationStyle() {
        val style = MyLocationStyle()
        // Location updates are requested every 2000 milliseconds, and each one reaches
        // onMyLocationChange.
        style.interval(2000)
        style.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources,
                R.mipmap.point_location)))
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        // A fully transparent stroke and fill, plus zero stroke width, hide the circle around the
        // location icon.
        style.strokeColor(Color.argb(0, 0, 0, 0))// 设置圆形的边框颜色
        style.strokeWidth(0f)// 设置圆形的边框粗细
        style.radiusFillColor(Color.argb(0, 0, 0, 0))
        aMap?.myLocationStyle = style
        aMap?.isMyLocationEnabled = true
        aMap?.setOnMyLocationChangeListener(this)
        // The camera starts at a fixed coordinate, and animateToBounds reframes it once the list
        // has loaded.
        aMap?.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(31.239666, 121.499809)))

        // The tapped item carries the ApplyBean attached in loadApplyList. The distance label is
        // filled at once, while the detail panel waits for the detail response.
        aMap?.setOnMultiPointClickListener { multiPointItem: MultiPointItem ->
            Log.i("amap ", "onPointClick")
            selectedBean = multiPointItem.getObject() as ApplyBean
            // calculateLineDistance returns metres as a float, and toInt truncates it, so 152.9 is
            // shown as 152 followed by the unit.
            if (selectedBean != null) distanceTv.text = "${AMapUtils.calculateLineDistance(myLocation, LatLng(selectedBean!!.lat, selectedBean!!.lng)).toInt()}米"
            ApiClient.instance.kotlinService
                    .getParkDetail(selectedBean!!.id)
                    .compose(NetworkScheduler.compose())
                    .bindToLifecycle(this)
                    .subscribe(object : ApiObserver<BaseListBean<ParKingBean>>() {
                        override fun onSuccess(bean: BaseListBean<ParKingBean>?) {
                            // Only a successful response reveals the panel and nav button. The
                            // panel shows just the first entry of Data, so an occupy of 12 and an
                            // available of 30 fill the two counters.
                            if (bean!!.isSuccess) {
                                mContent.visibility = View.VISIBLE
                                navBtn.visibility = View.VISIBLE
                                occupiedTv.text = bean.Data[0].occupy.toString()
                                availableTv.text = bean.Data[0].available.toString()
                                total1Tv.text = "共" + bean.Data[0].total.toString() + "个车位"
                                total2Tv.text = "共" + bean.Data[0].channel.toString() + "个监测点"
                                nameTV.text = bean.Data[0].name
                                addressTv.text = bean.Data[0].address
                            }
                        }
                    })
            // The lambda returns false for every tap, at a point where the detail request has only
            // been started.
            false
        }

    }

    /**
     * Each fix replaces myLocation, and the code assumes the map never passes a null location.
     */
    override fun onMyLocationChange(location: Location?) {
        val latitude = location!!.latitude
        val longitude = location.longitude
        myLocation = LatLng(latitude, longitude)
    }

    private fun loadApplyList() {
        ApiClient.instance.kotlinService
                .getParKing()
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseListBean<ApplyBean>>() {
                    override fun onSuccess(bean: BaseListBean<ApplyBean>?) {
                        // On success, a new overlay is added with the card icon centred on each
                        // point. markers is then rebuilt from Data, with each item carrying its
                        // ApplyBean, before the camera is reframed.
                        if (bean!!.isSuccess) {
                            val descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_card))
                            val options = MultiPointOverlayOptions()
                            options.icon(descriptor)
                            options.anchor(0.5f, 0.5f)
                            // If aMap is null the overlay is null too, so markers is still rebuilt
                            // but nothing is drawn.
                            val multiPointOverlay = aMap?.addMultiPointOverlay(options)
                            markers.clear()
                            for (applyBean in bean.Data) {
                                val latLng = LatLng(applyBean.lat, applyBean.lng)
                                val pointItem = MultiPointItem(latLng)
                                pointItem.`object` = applyBean
                                markers.add(pointItem)
                            }
                            multiPointOverlay?.let {
                                it.setItems(markers)
                                it.setEnable(true)
                            }
                            animateToBounds()
                        }
                    }
                })
    }

    private fun animateToBounds() {
        // The bounds cover every marker, plus myLocation if a fix has arrived, with 50 pixels of
        // padding. For example, two lots and one fix give a box around all three points.
        val boundsBuilder = LatLngBounds.Builder()
        for (marker in markers) {
            boundsBuilder.include(marker.latLng)
        }
        myLocation?.let { boundsBuilder.include(it) }
        aMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50))
    }

    fun nav() {
        // The nav button does nothing until a point has been tapped.
        if (selectedBean != null) {
            navigateToDestination()
        }
    }

    fun navigateToDestination() {
        val intent: Intent
        try {
            // The URI takes the selected lot's latitude, longitude and name as the destination.
            intent = Intent.getIntent("androidamap://route?sourceApplication=softname&sname=我的位置&dlat=${selectedBean?.lat}&dlon=${selectedBean?.lng}&dname=${selectedBean?.name}&dev=0&m=0&t=1")
            // Launch the external map app only when it is installed
            if (Utils.isAppInstalled(context!!.applicationContext, "com.autonavi.minimap")) {
                startActivity(intent)
            } else {
                Utils.showToast(context!!.applicationContext, "没有安装高德地图客户端")
            }
        } catch (e: URISyntaxException) {
            // A malformed URI is only logged, so the press has no visible effect.
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // The map view is kept in step with the fragment's resume and pause.
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
        // The map view is destroyed together with the fragment's view rather than in onDestroy,
        // which only calls super.
        mMapView.onDestroy()
        // A new view brings a new map view, whose map initMap takes.
        aMap = null
    }

    fun clearCache() {
        cache?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        fun newInstance(bundle: Bundle?): ParkingLotFragment {
            val fragment = ParkingLotFragment()
            // The bundle passed in becomes arguments, and onActivityCreated requires it to be
            // non-null.
            fragment.arguments = bundle
            return fragment
        }
    }

}
