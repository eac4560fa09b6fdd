/*
 * Shows a work order's fields as label/value rows, and the task type passed in the arguments
 * decides the mode: plain detail, handling with photos and a description, or a finished order's
 * result with its stored images. onLazyInitView reads the arguments, then populateConfigViews runs
 * one of three loaders to fill configList before it inflates the rows. In handle mode, imagePaths
 * is shared by the picker result, the image adapter and submitTask, and it always ends in a
 * placeholder slot. Voice dictation appends to the description field, and submitTask compresses
 * the chosen images and posts them with the result and description as a multipart form.
 */
package opg.hongkouandroidapp.widget.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.ui.RecognizerDialog
import com.iflytek.cloud.ui.RecognizerDialogListener
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import id.zelory.compressor.Compressor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import me.nereo.multi_image_selector.MultiImageSelector
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.VoiceBean
import opg.hongkouandroidapp.bean.kotlin.BaseBeanS
import opg.hongkouandroidapp.bean.kotlin.CodeResBean
import opg.hongkouandroidapp.bean.kotlin.ConfigBean
import opg.hongkouandroidapp.bean.kotlin.TaskBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.widget.adapter.ImgAdapter
import opg.hongkouandroidapp.widget.adapter.ImgOrderAdapter
import opg.putuoandroidapp.specify.R

class TaskDetailFragment : BaseSupportFragment(), View.OnTouchListener {

    companion object {
        /**
         * The bundle must carry an int "type" and a parcelable "taskBean", because onLazyInitView
         * reads both through arguments!! when the view is first initialised.
         */
        fun newInstance(args: Bundle): TaskDetailFragment {
            val fragment = TaskDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 1 shows details only, 2 opens handling and 3 shows a finished result; it stays 1 when the
     * "type" argument is absent.
     */
    private var taskType = 1 //任务类型
    lateinit var taskBean: TaskBean
    /**
     * Rows to render, filled by exactly one loader per type and never cleared, so running
     * populateConfigViews twice would add each row twice.
     */
    private val configList = ArrayList<ConfigBean>()
    lateinit var mContent: LinearLayout
    lateinit var handleBtn: Button
    lateinit var mRecyclerView: RecyclerView
    lateinit var groupLayout: LinearLayout
    lateinit var detailLayout: LinearLayout
    lateinit var handleGroup: RadioGroup
    lateinit var resultDescriptionEdit: EditText
    lateinit var imageLayout: LinearLayout
    val voiceBuffer = StringBuffer() //语音描述

    private var selectedPaths: ArrayList<String>? = null //选择的图片
    private var firstImagePath: String? = null
    /**
     * Image list shared with the adapters; in handle mode its last entry is the placeholder add
     * slot, so the real photos are every entry but the last.
     */
    val imagePaths = ArrayList<String>()
    private var imageUri: String? = null
    lateinit var imgAdapter: ImgAdapter
    lateinit var imgOrderAdapter: ImgOrderAdapter
    /**
     * Sent as the "result" form part; it starts as not-repaired and changes only through the radio
     * group or setHandleResult.
     */
    private var handleResult = "未检修" //检修结果
    private var cache: HashMap<Any, Any>? = null

    override fun getContentRes(): Int {
        return R.layout.fragment_task_detail
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Reads the arguments before populateConfigViews, which depends on taskType and taskBean
        // being set.
        taskType = arguments!!.getInt("type", 1)
        taskBean = arguments!!.getParcelable("taskBean")
        initData()
        populateConfigViews()
    }

    private fun initData() {
    }

    private fun populateConfigViews() {
        // A type outside 1–3 loads nothing, which leaves the page with no rows and no handling
        // controls.
        when (taskType) {
            1 -> {
                loadDetailConfig()
            }
            2 -> {
                loadHandleConfig()
            }
            3 -> {
                loadResultConfig()
            }
        }
        resultDescriptionEdit.setOnTouchListener(this)
        val inflater = _mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Each ConfigBean becomes one inflated row, shown as its name plus a full-width colon and
        // its value, in the order the loader added them.
        for (configBean in configList) {
            val view = inflater.inflate(R.layout.item_task_detail, mContent, false)
            val name = view.findViewById<TextView>(R.id.tv_name)
            val value = view.findViewById<TextView>(R.id.tv_value)
            name.text = configBean.name + "："
            value.text = configBean.value
            mContent.addView(view)
        }
    }

    private fun loadDetailConfig() {
        setPageTitle("工单详情")
        // Null task fields become empty strings, so a missing value gives a row with a blank value
        // and the row is still shown.
        configList.add(ConfigBean("工单号", taskBean.bizId ?: ""))
        configList.add(ConfigBean("事件名称", taskBean.eventName ?: ""))
        configList.add(ConfigBean("创建时间", taskBean.gmtCreate ?: ""))
        configList.add(ConfigBean("紧急程度", taskBean.name ?: ""))
        configList.add(ConfigBean("地址", taskBean.address ?: ""))
    }

    private fun loadHandleConfig() {
        setPageTitle("开始处理")
        configList.add(ConfigBean("工单号", taskBean.bizId ?: ""))
        configList.add(ConfigBean("事件名称", taskBean.eventName ?: ""))
        configList.add(ConfigBean("创建时间", taskBean.gmtCreate ?: ""))
        configList.add(ConfigBean("紧急程度", taskBean.name ?: ""))
        configList.add(ConfigBean("地址", taskBean.address ?: ""))
        // Handle mode reveals the submit button, image strip, description area and result radio
        // group, which the other modes leave hidden.
        handleBtn.visibility = View.VISIBLE //开始处理按钮
        imageLayout.visibility = View.VISIBLE
        detailLayout.visibility = View.VISIBLE
        groupLayout.visibility = View.VISIBLE
        //RadioGroup的监听事件
        handleGroup
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.finish_radio -> {
                        handleResult = "已检修"
                    }
                    R.id.unfinish_radio -> {
                        handleResult = "未检修"
                    }
                }
            }
        // Seeds imagePaths with its placeholder slot, so it has to run before any picker result
        // arrives.
        initImageRecycler()
    }


    private fun loadResultConfig() {
        setPageTitle("工单详情")
        configList.add(ConfigBean("工单号", taskBean.bizId ?: ""))
        configList.add(ConfigBean("事件名称", taskBean.eventName ?: ""))
        configList.add(ConfigBean("传感器名称", taskBean.deviceName ?: ""))
        configList.add(ConfigBean("创建时间", taskBean.gmtCreate ?: ""))
        configList.add(ConfigBean("紧急程度", taskBean.name ?: ""))
        configList.add(ConfigBean("地址", taskBean.address ?: ""))
        configList.add(ConfigBean("处置结果", taskBean.result ?: ""))
        configList.add(ConfigBean("详情描述", taskBean.description ?: ""))
        // The image strip appears only when the stored url string is non-empty, and the other
        // result rows are shown either way.
        if (!TextUtils.isEmpty(taskBean.url)) {
            imageLayout.visibility = View.VISIBLE
            initOrderImageRecycler()
        }
    }

    //初始化待上传图片列表
    private fun initImageRecycler() {
        // Placeholder slot kept at the end: picker results are inserted at index 0, and submitTask
        // skips the last index.
        imagePaths.add("") //空图
        imgAdapter = ImgAdapter(R.layout.item_refresh_infos_img, imagePaths)
        imgAdapter.openLoadAnimation()
        mRecyclerView.layoutManager = LinearLayoutManager(context).also {
            it.orientation = LinearLayout.HORIZONTAL
        }
        mRecyclerView.adapter = imgAdapter
        //图片的添加监听
        imgAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val bean: String = adapter!!.getItem(position) as String
                when (view!!.id) {
                    R.id.get_image -> {
                        // Only the last item, the placeholder, opens the picker when tapped.
                        if (position == adapter.itemCount - 1) {
                            requestImagePicker()
                        }
                    }
                    R.id.img_del -> {
                        // The placeholder itself can't be deleted, so the list always keeps its
                        // add slot.
                        if (position != adapter.itemCount - 1) {
                            imagePaths.removeAt(position)
                            imgAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }


    //初始化回显图片列表
    private fun initOrderImageRecycler() {
        // The stored urls are comma-separated, for example "a.jpg,b.jpg" gives two entries, and
        // they are added to imagePaths without a placeholder.
        val urls = taskBean.url.split(",")
        imagePaths.addAll(urls)
        imgOrderAdapter =
                ImgOrderAdapter(R.layout.item_refresh_infos_img, imagePaths)
        imgOrderAdapter.openLoadAnimation()
        mRecyclerView.layoutManager = LinearLayoutManager(context).also {
            it.orientation = LinearLayout.HORIZONTAL
        }
        mRecyclerView.adapter = imgOrderAdapter
        imgOrderAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

            }
        }
        //图片的查看监听
        imgOrderAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Any tapped image opens the viewer with the whole url list, not only the tapped
                // one.
                start(ImageFragment.newInstance(ArrayList(urls)))
            }
        }
    }


    /**
     * While the description field can scroll, stops the parent from intercepting the gesture so
     * the text scrolls, then hands control back on ACTION_UP; returning false lets the EditText
     * still handle the touch itself.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v != null && v.id == R.id.result_description_edit) {
            if (canScroll(resultDescriptionEdit)) {
                v.parent?.requestDisallowInterceptTouchEvent(true)
                if (event != null && event.action == MotionEvent.ACTION_UP) {
                    v.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }

    fun canScroll(editText: EditText): Boolean {
        val scrollY = editText.scrollY
        // Scroll range is the text layout's height minus the visible text area. For example, a
        // 300px layout in a 200px field with 10px top and bottom padding gives 300 − 180 = 120.
        val scrollRange = editText.layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
        // A zero range means all the text fits, so there is nothing to scroll; otherwise it is
        // true when scrolled down at all or not yet at the bottom (range − 1).
        return if (scrollRange == 0) false else scrollY > 0 || scrollY < scrollRange - 1
    }


    /**
     * Lets other code set the result sent by submitTask, bypassing the radio group.
     */
    fun setHandleResult(handleResult: String) {
        this.handleResult = handleResult
    }

    fun requestImagePicker() {
        // Camera and storage are requested together, and requestEachCombined delivers a single
        // combined Permission to the consumer.
        RxPermissions(_mActivity)
                .requestEachCombined(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Consumer<Permission> {
                    override fun accept(permission: Permission) {
                        if (permission.granted) {
                            MultiImageSelector.create(context)
                                    .showCamera(true)
                                    .count(3 - imagePaths.size + 1)
                                    .multi()
                                    .start(this@TaskDetailFragment, 2)
                        } else {
                            // Builds the toast text from whichever of the two permission names
                            // appear in the result's name, joined with 、.
                            var permissionName = ""
                            if(permission.name.contains(Manifest.permission.CAMERA)){
                                permissionName += "相机"
                            }
                            if(permission.name.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                permissionName += if(permissionName.isNotEmpty()) "、存储器读写" else "存储器读写"
                            }
                            Toast.makeText(context, "请到设置中打开${permissionName}权限", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }


    fun submitTask() {

        val taskId = taskBean.taskId
        // Size 1 means only the placeholder is present, so no photo has been chosen and nothing is
        // sent.
        if (imagePaths.size == 1) {
            Toast.makeText(activity!!.applicationContext, "必须选择图片才能提交", Toast.LENGTH_SHORT).show()
            return
        }
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("taskId", taskId.toString())
        builder.addFormDataPart("result", handleResult)
        builder.addFormDataPart("description", resultDescriptionEdit.text.toString())
        var index = 0
        for (imgUrl in imagePaths) {
            // The last index is the placeholder, so every other path is treated as a local file to
            // upload.
            val size = imagePaths.size - 1
            if (index != size) {
                try {
                    val imgFile = File(imgUrl)
                    // Each image is compressed before upload; if compressing or reading one fails,
                    // that image is logged and left out while the rest are still sent.
                    val compressedImageFile = Compressor(activity as Context).compressToFile(imgFile)
                    val imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImageFile)
                    // All images share the "file" part name and keep their original file names.
                    builder.addFormDataPart("file", imgFile.name, imageBody)
                } catch (e: Exception) {
                    Log.e("TaskDetailFragment", e.message, e)
                }
            }
            index++
        }
        val multipartBody = builder.build()
        ApiClient.instance.kotlinService
                .getHandleSubmit(multipartBody)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // The progress dialog is shown on subscribe and hidden in doFinally, so it
                    // closes on success, error or disposal alike.
                    showProgressDialog(R.string.submitting)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    hideProgressDialog()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBeanS<CodeResBean>>() {
                    override fun onNext(t: BaseBeanS<CodeResBean>?) {
                        if (t!!.isSuccess) {
                            if (t.data != null)
                                // Success needs both the wrapper flag and an inner code of 200;
                                // only then does it toast and pop back to MainFragment, and any
                                // other outcome leaves the page as it is.
                                if (t.data?.code == 200) {
                                    Utils.showToast(context!!.applicationContext, "提交成功")
                                    popTo(MainFragment::class.java, false)
                                }
                        }
                    }
                })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Answers only the picker started with request code 2; a cancelled pick leaves the list
        // unchanged.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            selectedPaths = data!!.getStringArrayListExtra("select_result")
            if (selectedPaths != null) {
                if (selectedPaths!!.size > 0) {
                    firstImagePath = selectedPaths?.get(0)
                    // New paths go in front of the existing ones, which keeps the placeholder last
                    // for the add and delete rules.
                    imagePaths.addAll(0, selectedPaths!!)
                    imageUri = Uri.fromFile(File(firstImagePath)).toString()
                    imgAdapter.setNewData(imagePaths)
                }
            }
        }
    }

    fun handle() {
        submitTask()
    }

    /**
     * 语音输入
     */

    fun inputVoice() {
        // Partial recognition results collect in voiceBuffer until the final one arrives.
        val iatDialog = RecognizerDialog(context, null)
        iatDialog.setParameter("language", "zh_cn")
        iatDialog.setParameter("accent", "mandarin")
        iatDialog.setListener(object : RecognizerDialogListener {
            override fun onError(speechError: SpeechError) {
            }

            override fun onResult(result: RecognizerResult, isLast: Boolean) {
                //解析语音
                voiceBuffer.append(parseVoiceResult(result.resultString))
                if (isLast) {
                    //语音结果填入显示
                    resultDescriptionEdit.setText(resultDescriptionEdit.text.toString() + voiceBuffer.toString())
                    resultDescriptionEdit.setSelection(resultDescriptionEdit.text.length)
                    // Emptying the buffer keeps the next dictation from repeating this one's text.
                    voiceBuffer.setLength(0)//清空缓冲区
                }
            }

        })
        iatDialog.show()
    }

    /**
     * 语音json解析
     */

    private fun parseVoiceResult(voiceStr: String): String {
        // The recognizer JSON holds a ws array of words, and each word's first cw candidate
        // supplies the text, joined without separators.
        val voiceBean = Gson().fromJson(voiceStr, VoiceBean::class.java)
        val wsBeans = voiceBean.ws
        val resultBuffer = StringBuffer()
        for (ws in wsBeans) {
            resultBuffer.append(ws.cw[0].w)
        }
        return resultBuffer.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied when the view goes away.
        clearCache()
    }

    fun clearCache() {
        cache?.clear()
    }
}
