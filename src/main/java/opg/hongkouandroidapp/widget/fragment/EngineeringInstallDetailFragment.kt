/*
 * Shows one engineering-install record read-only. onActivityCreated takes an
 * EngineeringInstallBean from the arguments and stores it. It then fills a one-photo horizontal
 * list from the bean's photoUrl and copies the bean's text fields into the views. Binding first
 * disables every view under scroll_view, so the editable address field and any clickable rows
 * cannot be changed. It also rebuilds a row of tag chips from the comma-separated appName.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import opg.putuoandroidapp.specify.R
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.EngineeringInstallBean
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.widget.adapter.ImgShowAdapter

import org.apmem.tools.layouts.FlowLayout

/**
 * 工程安装设备详情
 */
class EngineeringInstallDetailFragment : BaseSupportFragment() {
    /**
     * Set in onActivityCreated from the arguments; because it is lateinit, reading it before then
     * throws.
     */
    lateinit var engineeringInstallBean: EngineeringInstallBean
    /**
     * Backing list handed to the image adapter; it holds zero or one URL.
     */
    private val photoUrls = ArrayList<String>()
    lateinit var imgAdapter: ImgShowAdapter
    //设备id
    lateinit var sensorIdTV: TextView
    //设备名称
    lateinit var sensorNameTV: TextView
    //委办局
    lateinit var selectCommitteeTV: TextView
    //所属区县
    lateinit var selectRegionTV: TextView
    //街镇
    lateinit var selectCommunityTV: TextView
    //安装地址
    lateinit var addressTV: EditText
    //位置
    lateinit var locationTV: TextView
    //安装部位
    lateinit var selectPieceTV: TextView
    //设备信息图片
    lateinit var mRecyclerView: RecyclerView
    //所属社区
    lateinit var selectCommissionTV: TextView
    //创建人
    lateinit var createUserTV: TextView
    //创建时间
    lateinit var createTimeTV: TextView
    //创建人
    lateinit var createUserView: View
    //创建时间
    lateinit var createTimeView: View
    //创建人分割线
    lateinit var createUserDivide: View
    //创建时间分割线
    lateinit var createTimeDivide: View
    //安置时间
    lateinit var buildTimeTV: TextView
    //安置时间
    lateinit var buildTimeView: View
    //安置时间分割线
    lateinit var buildTimeDivide: View

    /**
     * Walks the view tree depth-first, turning off enabled and clickable on the given view and,
     * when it is a ViewGroup, on every descendant.
     */
    private fun disableViewTree(main: View, isShallow: Boolean) {
        main.isEnabled = false
        main.isClickable = false
        if (main !is ViewGroup) return
        for (i in 0 until main.childCount) {
            disableViewTree(main.getChildAt(i)!!, isShallow)
        }
    }

    private fun addAppNameTags(name: String?) {
        // A null or empty name adds nothing and leaves any existing chips in place.
        if (TextUtils.isEmpty(name)) return

        // Splits on plain commas, so "a,b,c" gives three chips, and an empty piece such as the
        // middle of "a,,b" still becomes a blank chip.
        val tags = name?.split(",") ?: return
        val flowRoot = view!!.findViewById<FlowLayout>(opg.hongkouandroidapp.R.id.flowLayout)
        // Cleared so that binding again replaces the chips instead of appending to them.
        flowRoot.removeAllViews()

        tags.forEach {
            val item = LayoutInflater.from(_mActivity).inflate(R.layout.item_application, flowRoot, false)
            val tv = item.findViewById<TextView>(R.id.item_application_tv)
            tv.text = it
            val img = item.findViewById<ImageView>(R.id.close_img)
            // The close icon is hidden because these chips are for display only.
            img.visibility = View.GONE
            flowRoot.addView(item)
        }
    }

    private fun bindInstallBean(bean: EngineeringInstallBean) {
        // Runs before the values are set and makes the whole detail form read-only, the address
        // EditText included.
        disableViewTree(view!!.findViewById<View>(R.id.scroll_view), false)
        //序列号ID
        sensorIdTV.text = bean.sensorId
        //设备名称
        if (!TextUtils.isEmpty(bean.sensorName)) {
            // This field and the next four are guarded by isEmpty, so a null or empty value leaves
            // the layout's text in place; the later unguarded fields are overwritten whatever they
            // hold.
            sensorNameTV.text = bean.sensorName
        }
        //委办局
        if (!TextUtils.isEmpty(bean.committeeName)) {
            selectCommitteeTV.text = bean.committeeName
        }
        //安装部位
        if (!TextUtils.isEmpty(bean.pieceName)) {
            selectPieceTV.text = bean.pieceName
        }
        //所属区域
        if (!TextUtils.isEmpty(bean.regionName)) {
            selectRegionTV.text = bean.regionName
        }
        //街镇
        if (!TextUtils.isEmpty(bean.communityName)) {
            selectCommunityTV.text = bean.communityName
        }
        //地址位置
        if (!TextUtils.isEmpty(bean.lat)) {
            // Only lat is checked. The text is longitude, then latitude, joined by a full-width
            // comma: lng 121.48 and lat 31.26 give "121.48，31.26".
            locationTV.text = bean.lng + "，" + bean.lat
        }
        //安装地址
        addressTV.setText(bean.address)
        //安装时间
        buildTimeTV.text = Utils.formatTime(bean.buildTime)
        //创建时间
        createTimeTV.text = bean.createTime
        // 创建人
        createUserTV.text = bean.realName
        //所属社区
        selectCommissionTV.text = bean.commissionName
        // 应用场景（应用名称）
        addAppNameTags(bean.appName)
    }

    private fun setupRecyclerView() {
        // Cleared first, so a new view shows the one photo again.
        photoUrls.clear()
        if (engineeringInstallBean.photoUrl != null) {
            // Only the single photoUrl is shown, so the horizontal list has at most one item.
            photoUrls.add(engineeringInstallBean.photoUrl!!)
        }
        // A new adapter is made on every call, bound to the same photoUrls list.
        imgAdapter = ImgShowAdapter(R.layout.item_refresh_infos_img, photoUrls)
        imgAdapter.openLoadAnimation()
        mRecyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        mRecyclerView.adapter = imgAdapter
    }

    companion object {
        /**
         * Callers pass a bundle that holds the bean as a Parcelable under
         * "engineeringInstallHistoryBean", the key onActivityCreated reads.
         */
        fun newInstance(bundle: Bundle?) = EngineeringInstallDetailFragment().apply {
            arguments = bundle
        }
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_engineering_install_detail
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the arguments are missing; the key must match the one the caller of
        // newInstance used.
        val bean = arguments!!.getParcelable<EngineeringInstallBean>("engineeringInstallHistoryBean")
        setPageTitle("设备详情")
        // Stored before setupRecyclerView runs, because that method reads this lateinit field.
        this.engineeringInstallBean = bean
        //设备图片列表
        setupRecyclerView()
        bindInstallBean(bean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
