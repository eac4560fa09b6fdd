/*
 * Collects one device installation record and submits it to the server as a multipart form. The
 * sensor id comes from the arguments. Area choices cascade from region to piece, committee and
 * community, and they are resolved from a tree fetched once by loadAreaList. Each picker opens
 * through startForResult, and onFragmentResult writes the chosen value into engineeringInstallBean
 * and the matching label. An AMap location client fills the coordinates, and the image picker adds
 * photo paths. sub checks every required field in a fixed order before it compresses the photos
 * and posts them. engineeringInstallBean must exist before any network callback or picker result
 * runs, so onActivityCreated creates it before it starts any request.
 */
package opg.hongkouandroidapp.widget.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_engineering_install_input.*

import me.nereo.multi_image_selector.MultiImageSelector

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.ApplicationBean
import opg.hongkouandroidapp.bean.kotlin.AreaBean
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.CommissionBean
import opg.hongkouandroidapp.bean.kotlin.CommunityBean
import opg.hongkouandroidapp.bean.kotlin.EngineeringInstallBean
import opg.hongkouandroidapp.bean.kotlin.EngineeringInstallRepeatBean
import opg.hongkouandroidapp.bean.kotlin.SensorTypeBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.widget.adapter.ImgAdapter
import opg.putuoandroidapp.specify.R

/**
 * Every field the form edits lives in engineeringInstallBean, and sub reads only that bean,
 * selectedApplications and imagePaths. The TextViews only mirror those values; sub never reads
 * them, except addressTV.
 */
class EngineeringInstallInputFragment : BaseSupportFragment() {

    /**
     * 布署数据实体
     */
    lateinit var engineeringInstallBean: EngineeringInstallBean
    /**
     * 安装日期
     */
    lateinit var buildTimeTV: TextView
    lateinit var buildTimeDivide: View
    lateinit var buildTimeView: View
    /**
     * 图片列表
     */
    lateinit var mRecyclerView: RecyclerView
    /**
     * Built in initImageList over the same imagePaths list object, so changes to imagePaths
     * followed by notifyDataSetChanged show up in the strip.
     */
    lateinit var imgAdapter: ImgAdapter

    /**
     * Top level of the area tree from getArea. pieceAreas and committeeAreas are children lists
     * taken from it for the current region and piece. They are rebuilt by loadPieceAreas and
     * loadCommitteeAreas and stay null until a matching parent has been found.
     */
    var regionAreas: ArrayList<AreaBean>? = null
    private var pieceAreas: ArrayList<AreaBean>? = null
    private var committeeAreas: ArrayList<AreaBean>? = null

    /**
     * Created lazily by the first startLocating call. Later calls reuse it, so its listener and
     * options are set only once.
     */
    var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    /**
     * 应用列表
     */
    var selectedApplications: ArrayList<ApplicationBean>? = null

    /**
     * Holds the list most recently returned by the image selector. Its first entry is also kept in
     * selectedImagePath.
     */
    private var selectedPaths: ArrayList<String>? = null
    private var selectedImagePath: String? = null
    private var selectedImageUri: String? = null

    /**
     * The last entry is always the "" placeholder that the adapter shows as the add-photo cell,
     * and real photo paths are inserted in front of it. So size minus one is the number of photos:
     * two photos give ["a", "b", ""], size 3.
     */
    var imagePaths = ArrayList<String>()
    /**
     * The request codes run consecutively: sensor 200, piece 201, region 202, committee 203,
     * community 204, application 205, commission 206. Any new code must stay distinct from these,
     * and from 20 and 101, which onActivityResult uses.
     */
    private val sensorRequestCode = 200
    private val pieceRequestCode = sensorRequestCode + 1
    private val regionRequestCode = pieceRequestCode + 1
    private val committeeRequestCode = regionRequestCode + 1
    private val communityRequestCode = committeeRequestCode + 1
    private val applicationRequestCode = communityRequestCode + 1
    private val commissionRequestCode = applicationRequestCode + 1
    /**
     * Read only inside sub, which copies its text into engineeringInstallBean.address just before
     * validating it.
     */
    lateinit var addressTV: EditText
    lateinit var locationTV: TextView
    lateinit var subBtn: TextView
    lateinit var selectCommissionTV: TextView
    lateinit var selectCommitteeTV: TextView
    lateinit var selectCommunityTV: TextView
    lateinit var selectPieceTV: TextView
    lateinit var selectRegionTV: TextView
    lateinit var getImage: ImageView
    lateinit var createTimeTV: TextView
    lateinit var createUserTV: TextView
    lateinit var createUserView: View
    lateinit var createTimeView: View
    lateinit var createUserDivide: View
    lateinit var createTimeDivide: View
    lateinit var sensorNameTV: TextView
    lateinit var sensorIdTV: TextView

    override fun getContentRes(): Int {
        return R.layout.fragment_engineering_install_input
    }

    /**
     * initImageList must run first, because it seeds the placeholder that openImageSelector and
     * sub count on.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initImageList()
        refreshApplicationViews()
        setPageTitle("设备录入")
        // A fragment built with a null bundle throws here.
        val arguments = arguments!!

        val sensorId = arguments.getString("sensorId")
        sensorIdTV.text = sensorId
        // The bean starts from the sensor id alone. The area ids read by loadAreaList and the
        // selection guards are whatever the constructor leaves empty.
        engineeringInstallBean = EngineeringInstallBean(sensorId)
        checkSensorRepeat(sensorId)
        loadAreaList()
        checkGpsEnabled()

    }

    /**
     * Asks the server whether this sensor id is already registered. The dialog appears only when
     * the response succeeds and isRepeat equals "1". Any other value, or a failed call, leaves the
     * form open with no prompt beyond what ApiObserver does on error.
     */
    private fun checkSensorRepeat(sensorId: String?) {
        ApiClient.instance.kotlinService.getIsRepeat(sensorId)
                .compose<BaseBean<EngineeringInstallRepeatBean>>(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<EngineeringInstallRepeatBean>>() {

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onSuccess(t: BaseBean<EngineeringInstallRepeatBean>) {
                        if (t.isSuccess) {
                            if ("1" == t.Data.isRepeat) {
                                showRepeatDialog()
                            }
                        }
                    }

                })
    }

    /**
     * Loads the piece list for the new region first. It then clears the lower levels only when the
     * id differs from the stored regionId. For example, with region A and piece P1 chosen, picking
     * B resets the piece, committee and community fields and labels to plz_select, while picking A
     * again keeps P1.
     */
    private fun onRegionSelected(areaBean: AreaBean?) {
        if (areaBean == null) {
            return
        }
        loadPieceAreas(areaBean.id)
        // This comparison must run before regionId is overwritten below; otherwise it would always
        // see the ids as equal.
        if (areaBean.id != engineeringInstallBean.regionId) {
            engineeringInstallBean.pieceId = ""
            engineeringInstallBean.pieceName = ""
            engineeringInstallBean.committeeId = ""
            engineeringInstallBean.committeeName = ""
            engineeringInstallBean.communityCode = ""
            engineeringInstallBean.communityName = ""
            selectPieceTV.text = getString(R.string.plz_select)
            selectCommitteeTV.text = getString(R.string.plz_select)
            selectCommunityTV.text = getString(R.string.plz_select)
        }
        engineeringInstallBean.regionName = areaBean.name
        engineeringInstallBean.regionId = areaBean.id
        selectRegionTV.text = areaBean.name

    }

    /**
     * Scans regionAreas linearly and takes the children of the region whose id matches. If nothing
     * matches, pieceAreas keeps its previous list.
     */
    private fun loadPieceAreas(regionId: String?) {
        if (TextUtils.isEmpty(regionId)) {
            return
        }
        // Assumes regionAreas is loaded whenever regionId is non-empty. That holds because the
        // region picker opens only after regionAreas is non-empty, and loadAreaList calls this
        // method only after assigning it.
        for (bean in regionAreas!!) {
            if (regionId == bean.id) {
                // The cast assumes the children collection is an ArrayList. A different List type
                // fails here with a ClassCastException.
                pieceAreas = bean.children as ArrayList<AreaBean>
            }
        }
    }

    /**
     * Same pattern one level down. It keeps the region, clears the committee and community only
     * when the piece id changes, and refreshes committeeAreas for the new piece.
     */
    private fun onPieceSelected(areaBean: AreaBean?) {
        if (areaBean == null) {
            return
        }
        loadCommitteeAreas(areaBean.id)
        if (areaBean.id != engineeringInstallBean.pieceId) {
            engineeringInstallBean.committeeId = ""
            engineeringInstallBean.committeeName = ""
            engineeringInstallBean.communityCode = ""
            engineeringInstallBean.communityName = ""
            selectCommitteeTV.text = getString(R.string.plz_select)
            selectCommunityTV.text = getString(R.string.plz_select)
        }
        selectPieceTV.text = areaBean.name
        engineeringInstallBean.pieceName = areaBean.name
        engineeringInstallBean.pieceId = areaBean.id
    }

    /**
     * Mirrors loadPieceAreas against pieceAreas. It has to run after pieceAreas has been derived
     * for the current region.
     */
    private fun loadCommitteeAreas(pieceId: String?) {
        if (TextUtils.isEmpty(pieceId)) {
            return
        }
        for (bean in pieceAreas!!) {
            if (pieceId == bean.id) {
                committeeAreas = bean.children as ArrayList<AreaBean>
            }
        }
    }

    /**
     * No child list is derived at this level. toSelectCommunity passes only pieceId to its picker,
     * which supplies its own list.
     */
    private fun onCommitteeSelected(areaBean: AreaBean?) {
        if (areaBean == null) {
            return
        }
        if (areaBean.id != engineeringInstallBean.committeeId) {
            engineeringInstallBean.communityCode = ""
            engineeringInstallBean.communityName = ""
            selectCommunityTV.text = getString(R.string.plz_select)
        }
        selectCommitteeTV.text = areaBean.name
        engineeringInstallBean.committeeName = areaBean.name
        engineeringInstallBean.committeeId = areaBean.id
    }

    /**
     * requestEachCombined folds both permissions into a single result, so the selector opens only
     * when both are granted.
     */
    private fun requestImagePermissions() {
        RxPermissions(_mActivity)
                .requestEachCombined("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe { permission ->
                    if (permission.granted) {
                        openImageSelector()
                    } else {
                        // 拼出未授予的权限名称
                        var names = ""
                        // The combined result's name holds the requested permission names, and the
                        // toast lists each one found there, joined with "、".
                        if (permission.name.contains("android.permission.CAMERA")) {
                            names += "相机"
                        }
                        if (permission.name.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            names += if (names.isNotEmpty()) "、存储器读写" else "存储器读写"
                        }
                        Toast.makeText(context, "请到设置中打开" + names + "权限", Toast.LENGTH_SHORT).show()
                    }
                }
    }

    /**
     * The adapter shares imagePaths, so this seeded placeholder becomes its final cell.
     */
    private fun initImageList() {
        imagePaths.add("")
        imgAdapter = ImgAdapter(R.layout.item_refresh_infos_img, imagePaths, 1)
        imgAdapter.openLoadAnimation()
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = imgAdapter
        imgAdapter.setOnItemChildClickListener { adapter, view, position ->
            val path = adapter.getItem(position) as String
            when (view.id) {
                // Only the final, placeholder cell starts photo picking. Taps on get_image in real
                // photo cells are ignored.
                R.id.get_image -> if (position == adapter.itemCount - 1) {
                    requestImagePermissions()
                }
                // The placeholder cell cannot be deleted, so the invariant that imagePaths ends
                // with "" survives deletions.
                R.id.img_del -> if (position != adapter.itemCount - 1) {
                    imagePaths.removeAt(position)
                    imgAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * With no selection, it shows the select prompt and hides the chip container. Otherwise it
     * rebuilds one chip per application, followed by a trailing "more" item that reopens the
     * picker.
     */
    private fun refreshApplicationViews() {
        if (selectedApplications == null || selectedApplications!!.size == 0) {
            select_application.visibility = View.VISIBLE
            select_application_enter_img.visibility = View.VISIBLE
            application_layout.visibility = View.GONE
            return
        }
        select_application.visibility = View.GONE
        select_application_enter_img.visibility = View.GONE
        application_layout.visibility = View.VISIBLE
        // The chips are rebuilt from scratch on each call, so repeated results never duplicate
        // views.
        application_layout.removeAllViews()
        for (applicationBean in selectedApplications!!) {
            val itemView = LayoutInflater.from(_mActivity).inflate(R.layout.item_application, application_layout, false)
            itemView.findViewById<TextView>(R.id.item_application_tv).text = applicationBean.appName
            // Removing a chip drops both the view and the list entry. When the last one goes, this
            // method runs again so the empty-state prompt returns.
            itemView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
                application_layout.removeView(itemView)
                selectedApplications!!.remove(applicationBean)
                if (selectedApplications!!.size == 0) {
                    refreshApplicationViews()
                }
            }
            application_layout.addView(itemView)
        }
        // The trailing item reopens the picker, which receives the current list through
        // toSelectApplication.
        val itemView = LayoutInflater.from(_mActivity).inflate(R.layout.item_application_more, application_layout, false)
        itemView.setOnClickListener { toSelectApplication() }
        application_layout.addView(itemView)

    }

    /**
     * Fetches the whole area tree. The toSelect methods call it again as a retry whenever the list
     * they need is empty; the user then has to tap again once it arrives.
     */
    private fun loadAreaList() {
        ApiClient.instance.kotlinService.getArea()
                .compose<BaseListBean<AreaBean>>(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseListBean<AreaBean>>() {

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onSuccess(t: BaseListBean<AreaBean>) {
                        // 区域信息
                        if (t.isSuccess && t.Data != null) {
                            // A failed response, or one with null Data, leaves all three cached
                            // lists unchanged.
                            regionAreas = t.Data as ArrayList<AreaBean>

                            // Rebuilds the child lists for whatever region and piece are already
                            // chosen. Pieces come first because the committee scan reads
                            // pieceAreas.
                            loadPieceAreas(engineeringInstallBean.regionId)
                            loadCommitteeAreas(engineeringInstallBean.pieceId)
                        }
                    }

                })
    }

    private fun showRepeatDialog() {
        // The dialog cannot be dismissed by back or outside taps. The positive button leaves the
        // page through goBack, and the negative button only closes the dialog, so entry continues.
        MaterialDialog.Builder(_mActivity)
                .cancelable(false)
                .positiveColor(color)
                .canceledOnTouchOutside(false)
                .content("此设备eui与已有设备重复，是否确认仍要录入？")
                .negativeText("确认继续")
                .negativeColor(color)
                .positiveText("不录入")
                .contentColor(color)
                .onPositive { _, _ ->
                    goBack()
                }
                .build()
                .show()
    }

    /**
     * Prompts only when the GPS provider is off. Choosing cancel starts locating anyway. Choosing
     * open sends the user to the system location settings with request code 101.
     */
    private fun checkGpsEnabled() {
        val locationManager = _mActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!isGPS) {
            MaterialDialog.Builder(_mActivity)
                    .cancelable(false)
                    .positiveColor(color)
                    .canceledOnTouchOutside(false)
                    .content("打开GPS采集，采集坐标")
                    .negativeText("取消")
                    .negativeColor(color)
                    .onNegative { dialog, which ->
                        startLocating()
                    }
                    .positiveText("打开")
                    .contentColor(color)
                    .onPositive { dialog, which ->
                        // 转到手机设置界面，用户设置GPS
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        // onActivityResult calls startLocating for code 101 only when the result
                        // is RESULT_OK. onResume also calls it when the page comes back into view.
                        startActivityForResult(intent, 101) // 设置完成后返回到原来的界面
                    }
                    .build()
                    .show()
        }
    }

    /**
     * Configures the client once, with GPS first, high accuracy and a 2000 ms interval. Every call
     * then starts locating again, so each onResume asks for a fresh fix.
     */
    private fun startLocating() {
        if (null == locationClient) {
            locationClient = AMapLocationClient(_mActivity.applicationContext)
            locationOption = AMapLocationClientOption()
            //设置定位监听
            locationClient?.setLocationListener { aMapLocation ->
                if (null != aMapLocation) {
                    // Only LOCATION_SUCCESS is handled. Other error codes are ignored, and the
                    // client keeps retrying every 2000 ms.
                    when (aMapLocation.errorCode) {
                        AMapLocation.LOCATION_SUCCESS -> {
                            engineeringInstallBean.lat = aMapLocation.latitude.toString()
                            engineeringInstallBean.lng = aMapLocation.longitude.toString()
                            locationTV.text = engineeringInstallBean.lng + "，" + engineeringInstallBean.lat
                            // Stops after the first successful fix. The coordinates are stored as
                            // strings, and the label shows longitude before latitude.
                            locationClient?.stopLocation()
                        }
                    }
                }
            }
            locationOption?.isGpsFirst = true
            locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            locationOption?.interval = 2000
            locationClient?.setLocationOption(locationOption)
        }
        locationClient?.startLocation()
    }

    /**
     * Opens the multi-image selector with the camera tile enabled. The result arrives in
     * onActivityResult with request code 20.
     */
    fun openImageSelector() {
        Utils.showToast(_mActivity, "图片拍摄时，请选择合理角度，确保设备整体完整清晰显示。")
        // The count works out to 2 minus imagePaths.size. With only the placeholder (size 1) the
        // user may pick 1 photo, and with one photo already present (size 2) the limit is 0.
        MultiImageSelector.create(context)
                .showCamera(true) // 是否显示拍摄图片
                .count(1 - imagePaths.size + 1)
                .multi() // 多选模式， MultiImageSelector.MODE_MULTI 或者 MultiImageSelector.MODE_SINGLE 模式
                .start(this, 20)
    }

    /**
     * Handles results from activities started by this fragment: code 20 for the image selector and
     * 101 for the location settings screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20) {
            // 获取返回的图片列表
            if (resultCode == Activity.RESULT_OK) {
                // Get the result list of select image paths
                selectedPaths = data!!.getStringArrayListExtra("select_result")
                if (selectedPaths != null && selectedPaths!!.size > 0) {
                    selectedImagePath = selectedPaths?.get(0)
                    // Inserting at index 0 keeps the "" placeholder as the last entry, which the
                    // adapter and sub both rely on.
                    imagePaths.addAll(0, selectedPaths!!)
                    selectedImageUri = Uri.fromFile(File(selectedImagePath)).toString()
                    // Hands the adapter the same list object it already holds, which makes it
                    // redraw.
                    imgAdapter.setNewData(imagePaths)
                }
            }
        } else if (requestCode == 101) {
            // Location is restarted only when the settings screen returns RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                startLocating()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any location updates still running when the fragment is destroyed.
        locationClient?.stopLocation()
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    /**
     * Returns early only when the result is both not OK and carries no bundle. A non-OK result
     * that still carries a bundle goes on to the branches below.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK && data == null) {
            return
        }
        // Each request code reads its own key from the result bundle. A null selection makes the
        // matching branch below return early.
        val selection: Any? = if (null == data) null else if (requestCode == sensorRequestCode) {
            // The region, piece and committee pickers all return under the same "AreaBean" key, so
            // only the request code tells the levels apart.
            data.getParcelable<SensorTypeBean>("SensorTypeBean")
        } else if (requestCode == regionRequestCode) {
            data.getParcelable<AreaBean>("AreaBean")
        } else if (requestCode == pieceRequestCode) {
            data.getParcelable<AreaBean>("AreaBean")
        } else if (requestCode == committeeRequestCode) {
            data.getParcelable<AreaBean>("AreaBean")
        } else if (requestCode == communityRequestCode) {
            data.getParcelable<CommunityBean>("CommunityBean")
        } else if (requestCode == applicationRequestCode) {
            data.getSerializable("selectDatas")
        } else if (requestCode == commissionRequestCode) {
            data.getParcelable<CommissionBean>("CommissionBean")
        } else {
            null
        }

        // Each branch mirrors the chosen value into both the bean and its label, except region,
        // piece and committee, which go through their on*Selected methods so dependent levels get
        // cleared.
        if (requestCode == sensorRequestCode) {
            // 选择设备类型
            if (selection == null) {
                return
            }
            val sensorTypeBean = selection as SensorTypeBean

            engineeringInstallBean.sensorType = sensorTypeBean.sensorType
            engineeringInstallBean.sensorName = sensorTypeBean.name
            sensorNameTV.text = sensorTypeBean.name

        } else if (requestCode == regionRequestCode) {
            // 选择区域
            if (selection == null) {
                return
            }
            onRegionSelected(selection as AreaBean)

        } else if (requestCode == pieceRequestCode) {
            // 选择片区
            // 更换片区选项，清空之前选择的居委和小区
            if (selection == null) {
                return
            }
            onPieceSelected(selection as AreaBean)

        } else if (requestCode == committeeRequestCode) {
            if (selection == null) {
                return
            }
            onCommitteeSelected(selection as AreaBean)

        } else if (requestCode == communityRequestCode) {
            // 选择小区
            if (selection == null) {
                return
            }
            val communityBean = selection as CommunityBean
            selectCommunityTV.text = communityBean.name
            engineeringInstallBean.communityName = communityBean.name
            engineeringInstallBean.communityCode = communityBean.id

        } else if (requestCode == applicationRequestCode) {
            // 选择应用
            selectedApplications = selection as ArrayList<ApplicationBean>
            // Redraws the chips from the returned list. An empty list brings back the select
            // prompt.
            refreshApplicationViews()

        } else if (requestCode == commissionRequestCode) {
            // 选择委办
            if (selection == null) {
                return
            }
            val commissionBean = selection as CommissionBean
            selectCommissionTV.text = commissionBean.commissionName
            engineeringInstallBean.commissionName = commissionBean.commissionName
            engineeringInstallBean.commissionCode = commissionBean.commissionCode

        }
    }

    /**
     * Runs on every resume, so the coordinates get refreshed after the user comes back from other
     * screens.
     */
    override fun onResume() {
        super.onResume()
        startLocating()
    }

    /**
     * The picker opens on today's date.
     */
    fun showDatePickerDialog() {
        val calendar = Calendar.getInstance()
        val calendarResult = Calendar.getInstance()
        DatePickerDialog(_mActivity, DatePickerDialog.OnDateSetListener { datePicker, year, monthOfYear, dayOfMonth ->
            calendarResult.set(Calendar.YEAR, year)
            // The picker's month is zero-based, like Calendar.MONTH, so it is stored without
            // adjustment. For example, index 2 formats as "03".
            calendarResult.set(Calendar.MONTH, monthOfYear)
            calendarResult.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            // The stored value is a yyyy-MM-dd string, and sub requires it to be non-empty.
            engineeringInstallBean.buildTime = Utils.formatDate(calendarResult.time, "yyyy-MM-dd")
            buildTimeTV.text = engineeringInstallBean.buildTime

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Validates the fields in a fixed order: sensor type, region, piece, committee, community,
     * commission, applications, address, coordinates, install date, photos. The first failure
     * shows its toast and returns, so at most one message appears per tap.
     */
    fun sub() {
        if (TextUtils.isEmpty(engineeringInstallBean.sensorName)) {
            Toast.makeText(context, "请选择设备类型", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(engineeringInstallBean.regionId)) {
            Toast.makeText(context, "请选择街道", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(engineeringInstallBean.pieceId)) {
            Toast.makeText(context, "请选择片区", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(engineeringInstallBean.committeeId)) {
            Toast.makeText(context, "请选择居委", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(engineeringInstallBean.communityCode)) {
            Toast.makeText(context, "请选择小区", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(engineeringInstallBean.commissionCode)) {
            Toast.makeText(context, "请选择所属委办", Toast.LENGTH_SHORT).show()
            return
        }
        if (selectedApplications == null || selectedApplications!!.size == 0) {
            Toast.makeText(context, "请选择应用", Toast.LENGTH_SHORT).show()
            return
        }
        // The address is taken from the EditText only at this point. No earlier step writes it
        // into the bean.
        engineeringInstallBean.address = addressTV.text.toString()
        if (TextUtils.isEmpty(engineeringInstallBean.address)) {
            Toast.makeText(context, "请输入地址", Toast.LENGTH_SHORT).show()
            return
        }
        // The coordinates exist only after a successful AMap fix, so this fails until
        // startLocating's listener has run.
        if (TextUtils.isEmpty(engineeringInstallBean.lat) || TextUtils.isEmpty(engineeringInstallBean.lng)) {
            Toast.makeText(context, "未获取到设备坐标，请重新定位", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(engineeringInstallBean.buildTime)) {
            Toast.makeText(context, "请选择安装日期", Toast.LENGTH_SHORT).show()
            return
        }
        // A size below 2 means only the "" placeholder is present, so at least one real photo is
        // required.
        if (imagePaths.size < 2) {
            Toast.makeText(context, "请选择照片", Toast.LENGTH_SHORT).show()
            return
        }

        // Builds the form field by field. The required text fields come first, then the optional
        // ids, the application codes and finally one "file" part per photo.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("sensorId", engineeringInstallBean.sensorId)
        builder.addFormDataPart("sensorType", engineeringInstallBean.sensorType)
        builder.addFormDataPart("sensorName", engineeringInstallBean.sensorName)
        builder.addFormDataPart("buildTime", engineeringInstallBean.buildTime)
        builder.addFormDataPart("lat", engineeringInstallBean.lat)
        builder.addFormDataPart("lng", engineeringInstallBean.lng)
        builder.addFormDataPart("address", engineeringInstallBean.address)
        // Each of these ids has already passed the non-empty checks above, so each part gets
        // added.
        if (!TextUtils.isEmpty(engineeringInstallBean.pieceId)) {
            builder.addFormDataPart("pieceId", engineeringInstallBean.pieceId)
        }
        if (!TextUtils.isEmpty(engineeringInstallBean.regionId)) {
            builder.addFormDataPart("regionId", engineeringInstallBean.regionId)
        }
        if (!TextUtils.isEmpty(engineeringInstallBean.committeeId)) {
            builder.addFormDataPart("committeeId", engineeringInstallBean.committeeId)
        }
        if (!TextUtils.isEmpty(engineeringInstallBean.communityCode)) {
            builder.addFormDataPart("communityCode", engineeringInstallBean.communityCode)
        }
        if (!TextUtils.isEmpty(engineeringInstallBean.commissionCode)) {
            builder.addFormDataPart("commissionCode", engineeringInstallBean.commissionCode)
        }
        // Joins the application codes with commas, then drops the trailing comma. Codes 3 and 7
        // give "3,7,", whose lastIndex is 4, so substring(0, 4) yields "3,7". The list is
        // non-empty here, so the string always has a trailing comma to drop.
        var apps = ""
        for (bean in selectedApplications!!) {
            apps += bean.appCode.toString() + ","
        }
        // 去掉末尾的逗号
        apps = apps.substring(0, apps.lastIndex)
        // Sent as a single comma-separated field rather than as repeated parts.
        builder.addFormDataPart("appCode", apps)

        // The index is used only to skip the last entry, which is the "" placeholder.
        var index = 0
        for (path in imagePaths) {
            if (index != imagePaths.size - 1) {
                try {
                    val originalFile = File(path)
                    // Each photo is compressed before upload, and the part is named after the
                    // original file. If compression or reading fails, the exception is logged and
                    // that photo is left out, while the request is still sent with the rest.
                    val compressedFile = Compressor(activity).compressToFile(originalFile)
                    val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressedFile)
                    builder.addFormDataPart("file", originalFile.name, requestFile)
                } catch (e: Exception) {
                    Log.e("EngineerDetailFragment", e.message)
                }

            }
            index++
        }

        // subscribeOn(Schedulers.io()) is the one nearest the source, so the request runs on io.
        // The later subscribeOn(mainThread) governs where doOnSubscribe runs, so the progress
        // dialog opens on the main thread. doFinally hides it on both success and error.
        val body = builder.build()
        val observable = ApiClient.instance.kotlinService.addData(body)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showProgressDialog(R.string.submitting) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally { hideProgressDialog() }
                .observeOn(AndroidSchedulers.mainThread())
        // bindToLifecycle drops the callbacks once the fragment's lifecycle ends, so a late
        // response does not touch torn-down views.
        observable.bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<Any>>() {

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        Utils.showToast(_mActivity, "提交失败！")
                    }

                    override fun onSuccess(t: BaseBean<Any>) {
                        if (t.isSuccess) {
                            val bundle = Bundle()
                            bundle.putString("title", "提交成功")
                            bundle.putString("tips", "数据会及时更新，发布！")
                            // startWithPop removes this form from the stack while it opens the
                            // result page, so going back does not return to a submitted form.
                            startWithPop(SubmissionFragment.newInstance(bundle))
                        } else {
                            // RespCode -110 shows the address-format message. Every other
                            // unsuccessful code shows the generic failure toast.
                            if (-110 == t.RespCode) {
                                Utils.showToast(_mActivity, "地址格式不正确")
                            } else {
                                Utils.showToast(_mActivity, "提交失败！")
                            }
                        }
                    }
                })
    }

    /**
     * Passes the current selection so the picker can start from it. With nothing selected yet, the
     * bundle is sent empty.
     */
    fun toSelectApplication() {
        val bundle = Bundle()
        if (selectedApplications != null) {
            bundle.putSerializable("selectDatas", selectedApplications)
        }
        startForResult(ApplicationSelectFragment.newInstance(bundle), applicationRequestCode)
    }

    /**
     * Passes the current commission code, which may be empty, so the picker can highlight it.
     */
    fun toSelectCommission() {
        val bundle = Bundle()
        bundle.putString("commissionCode", engineeringInstallBean.commissionCode)
        startForResult(CommissionSelectFragment.newInstance(bundle), commissionRequestCode)
    }

    /**
     * Requires a region and a piece first, because committeeAreas is derived from them.
     */
    fun toSelectCommittee() {
        if (TextUtils.isEmpty(engineeringInstallBean.regionId)) {
            Utils.showToast(_mActivity, "请先选择街道")
            return
        }
        if (TextUtils.isEmpty(engineeringInstallBean.pieceId)) {
            Utils.showToast(_mActivity, "请先选择片区")
            return
        }
        // An empty committee list triggers a reload of the tree and returns. The user has to tap
        // again after the reload finishes.
        if (committeeAreas == null || committeeAreas!!.size == 0) {
            Utils.showToast(_mActivity, "正在重新获取街道信息，请稍后")
            loadAreaList()
            return
        }
        val bundle = Bundle()
        bundle.putString("title", "居委选择")
        bundle.putString("areaId", engineeringInstallBean.committeeId)
        bundle.putSerializable("areaBeanList", committeeAreas)
        startForResult(AreaSelectFragment.newInstance(bundle), committeeRequestCode)
    }

    /**
     * Uses the same guards as toSelectCommittee, committeeAreas check included, even though only
     * pieceId and the current community are passed on.
     */
    fun toSelectCommunity() {
        if (TextUtils.isEmpty(engineeringInstallBean.regionId)) {
            Utils.showToast(_mActivity, "请先选择街道")
            return
        }
        if (TextUtils.isEmpty(engineeringInstallBean.pieceId)) {
            Utils.showToast(_mActivity, "请先选择片区")
            return
        }
        if (committeeAreas == null || committeeAreas!!.size == 0) {
            Utils.showToast(_mActivity, "正在重新获取街道信息，请稍后")
            loadAreaList()
            return
        }
        val bundle = Bundle()
        // A null community code is left out of the bundle. An empty string is still passed.
        if (engineeringInstallBean.communityCode != null) {
            bundle.putString("communityId", engineeringInstallBean.communityCode)
        }
        bundle.putString("pieceId", engineeringInstallBean.pieceId)
        startForResult(CommunitySelectFragment.newInstance(bundle), communityRequestCode)
    }

    /**
     * Needs a chosen region and a non-empty pieceAreas. Otherwise it reloads the tree and returns
     * without opening the picker.
     */
    fun toSelectPiece() {
        if (TextUtils.isEmpty(engineeringInstallBean.regionId)) {
            Utils.showToast(_mActivity, "请先选择街道")
            return
        }
        if (pieceAreas == null || pieceAreas!!.size == 0) {
            Utils.showToast(_mActivity, "正在重新获取街道信息，请稍后")
            loadAreaList()
            return
        }
        val bundle = Bundle()
        bundle.putString("title", "片区选择")
        bundle.putString("areaId", engineeringInstallBean.pieceId)
        bundle.putSerializable("areaBeanList", pieceAreas)
        startForResult(AreaSelectFragment.newInstance(bundle), pieceRequestCode)
    }

    /**
     * Opens the top-level picker with the whole region list and the current regionId. If the list
     * is missing or empty, it reloads it instead.
     */
    fun toSelectRegion() {
        if (regionAreas == null || regionAreas!!.size == 0) {
            Utils.showToast(_mActivity, "正在重新获取街道信息，请稍后")
            loadAreaList()
            return
        }
        val bundle = Bundle()
        bundle.putString("title", "街道选择")
        bundle.putString("areaId", engineeringInstallBean.regionId)
        bundle.putSerializable("areaBeanList", regionAreas)
        startForResult(AreaSelectFragment.newInstance(bundle), regionRequestCode)
    }

    /**
     * Passes the label's current text as the picker's title.
     */
    fun toSelectSensorName() {
        val bundle = Bundle()
        bundle.putString("title", sensorNameTV.text.toString())
        startForResult(SensorTypeFragment.newInstance(bundle), sensorRequestCode)
    }

    companion object {

        /**
         * The bundle must contain "sensorId", because onActivityCreated reads it and dereferences
         * arguments without a null check.
         */
        fun newInstance(bundle: Bundle?): EngineeringInstallInputFragment {
            val fragment = EngineeringInstallInputFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
