/*
 * Collects a problem report (type, urgency level, location, description, up to three photos,
 * suggestion and contact number) and posts it as one multipart form. The photo strip is backed by
 * imagePaths, whose empty add-image entry is kept last: picked paths go in front of it, deletions
 * skip it and the upload leaves it out. The problem type comes back from ProblemTypeFragment under
 * request code 200, and the level comes from CustomDialog. sub() sends nothing until these, the
 * text fields and at least one photo are filled in. Picking photos first asks for camera and
 * storage permission, then opens MultiImageSelector under request code 20.
 */
package opg.hongkouandroidapp.widget.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import java.io.File

import me.nereo.multi_image_selector.MultiImageSelector

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.CodeBean
import opg.hongkouandroidapp.bean.kotlin.ProblemTypeListBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.qsj.CustomDialog
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.hongkouandroidapp.widget.adapter.ImgAdapter
import opg.putuoandroidapp.specify.R

class ProblemReportFragment : BaseSupportFragment() {
    companion object {
        fun newInstance(): ProblemReportFragment {
            return ProblemReportFragment()
        }
    }

    @BindView(R.id.select_problem_type) lateinit var selectProblemType: TextView
    @BindView(R.id.select_problem_level) lateinit var chooseLevel: TextView
    @BindView(R.id.problem_position) lateinit var problemPosition: EditText
    @BindView(R.id.problem_description) lateinit var problemDescription: EditText
    @BindView(R.id.image_list) lateinit var mRecyclerView: RecyclerView
    @BindView(R.id.suggestion) lateinit var suggestion: EditText
    @BindView(R.id.phone_num) lateinit var phoneNum: EditText
    @BindView(R.id.get_image) lateinit var getImage: ImageView

    lateinit var imgAdapter: ImgAdapter
    /**
     * Null until a type comes back from ProblemTypeFragment; sub() rejects the report while it is
     * null, and its key is sent as privilegeClassify.
     */
    private var problemType: ProblemTypeListBean? = null
    /**
     * Starts empty, so sub() refuses to submit until a level is picked in chooseLevel(); the
     * picked name is sent as the priority form field.
     */
    var priority: String? = ""
    private var selectedPaths: java.util.ArrayList<String>? = null
    private var firstImagePath: String? = null
    private var imageUri: String? = null
    /**
     * Photo paths shown in the strip, ending with the empty add-image slot added in
     * initImageList(); a size of 1 therefore means no photo has been chosen.
     */
    val imagePaths = ArrayList<String>()

    private fun initImageList() {
        // the trailing empty entry is the "add image" slot
        imagePaths.add("")
        imgAdapter = ImgAdapter(R.layout.item_refresh_infos_img, imagePaths)
        imgAdapter.openLoadAnimation()
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = manager
        mRecyclerView.adapter = imgAdapter
        // get_image taps only act on the last row, which is the add-image slot, and img_del only
        // on photo rows, so the slot is never removed from imagePaths.
        imgAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.get_image -> {
                    if (position == adapter.itemCount - 1) {
                        requestImagePermission()
                    }
                }
                R.id.img_del -> {
                    if (position != adapter.itemCount - 1) {
                        imagePaths.removeAt(position)
                        imgAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    fun chooseLevel() {
        // The current priority is handed to the dialog; a selection updates both the label and
        // priority, which sub() checks.
        CustomDialog.showLevelDialog(activity, priority, object : CustomDialog.ETDialogClickListener{
            override fun onLevelSelected(name: String) {
                chooseLevel.text = name
                priority = name
            }
        })
    }

    fun requestImagePermission(){
        // Camera and storage are requested as one combined result. If granted, the picker opens;
        // otherwise a toast names each permission found in the result's name, with a separator
        // when both are present.
        RxPermissions(_mActivity)
            .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { permission ->
                if (permission.granted) {
                    pickImages()
                } else {
                    var denyPermission = ""
                    if (permission.name.contains(Manifest.permission.CAMERA)) {
                        denyPermission += "相机"
                    }
                    if (permission.name.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        denyPermission += if (denyPermission.isNotEmpty()) {
                            "、存储器读写"
                        } else {
                            "存储器读写"
                        }
                    }
                    Toast.makeText(context, "请到设置中打开${denyPermission}权限", Toast.LENGTH_SHORT).show()
                }
            }
    }

    fun pickImages(){
        // The pick limit keeps the total at three photos: with only the slot present (size 1) it
        // is 3 - 1 + 1 = 3, and with two photos already chosen (size 3) it is 1. Request code 20
        // is matched in onActivityResult.
        MultiImageSelector.create(context)
                .showCamera(true)
                .count(3 - imagePaths.size + 1)
                .multi()
                .start(this@ProblemReportFragment, 20)
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_problem_report
    }

    @OnClick(R.id.mine_btn)
    fun mine() {
        start(MyProblemFragment.newInstance())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setPageTitle("事件上报")
        // initImageList() seeds the add-image slot and creates imgAdapter, so it must run before
        // any picking or result handling touches them.
        initImageList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20){
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the result Intent is asserted to be non-null.
                selectedPaths = data!!.getStringArrayListExtra("select_result")
                if (selectedPaths != null) {
                    if (selectedPaths!!.size > 0) {
                        firstImagePath = selectedPaths?.get(0)
                        // Inserting at index 0 keeps the add-image slot last; for example, picking
                        // a and b into [""] gives [a, b, ""].
                        imagePaths.addAll(0, selectedPaths!!)
                        // firstImagePath and imageUri track only the first photo of the latest
                        // pick.
                        imageUri = Uri.fromFile(File(firstImagePath)).toString()
                        imgAdapter.setNewData(imagePaths)
                    }
                }
            }
        }else if (requestCode == 200 && resultCode == Activity.RESULT_OK){
            // This branch reads the type from an Intent extra, while onFragmentResult reads the
            // same key from a Bundle.
            problemType = data?.getParcelableExtra("ProblemTypeListBean")
            selectProblemType.text = problemType?.value
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // ProblemTypeFragment reports through setFragmentResult, so its choice arrives here; a
        // missing bundle or bean leaves the current type unchanged.
        if(requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (data != null){
                problemType = data.getParcelable("ProblemTypeListBean")
                if (problemType != null){
                    selectProblemType.text = problemType!!.value
                }
            }
        }
    }

    @OnClick(R.id.problem_type)
    fun problemTypeList(){
        val bundle = Bundle()
        // The current type's value is passed as title so the list can mark it as selected; it is
        // empty when nothing has been chosen yet.
        bundle.putString("title", problemType?.value ?: "")
        startForResult(ProblemTypeFragment.newInstance(bundle), 200)
    }

    @OnClick(R.id.sub_btn)
    fun sub() {
        val descriptionText = problemDescription.text.toString()
        val addressText = problemPosition.text.toString()

        // Checks run in a fixed order and stop at the first failure with a toast: type,
        // description, level, location, then at least one photo (size 1 means only the slot is
        // present).
        if (problemType == null) {
            Toast.makeText(context, "请选择问题类型", Toast.LENGTH_LONG).show()
            return
        } else if (descriptionText.isEmpty()) {
            Toast.makeText(context, "请填写问题描述", Toast.LENGTH_LONG).show()
            return
        } else if (priority.isNullOrEmpty()) {
            Toast.makeText(context, "请选择紧急程度", Toast.LENGTH_LONG).show()
            return
        } else if (addressText.isEmpty()) {
            Toast.makeText(context, "请填写问题位置", Toast.LENGTH_LONG).show()
            return
        } else if (imagePaths.size == 1) {
            Toast.makeText(context, "请选择照片", Toast.LENGTH_LONG).show()
            return
        } else {
            val suggestionText = suggestion.text.toString()
            val contactText = phoneNum.text.toString()
            // Suggestion and contact number are also required, but they are checked only after the
            // earlier fields pass; if either is empty its own toast shows and nothing is sent.
            if (suggestionText.isNotEmpty()) {
                if (contactText.isNotEmpty()) {
                    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    builder.addFormDataPart("privilegeClassify", problemType?.key)
                    builder.addFormDataPart("description", descriptionText)
                    builder.addFormDataPart("address", addressText)
                    builder.addFormDataPart("suggest", suggestionText)
                    builder.addFormDataPart("priority", priority)

                    // the last entry is the empty "add image" slot and is not uploaded
                    imagePaths.forEachIndexed { index, s ->
                        if (index != imagePaths.size - 1){
                            // Each photo is compressed and attached as a part named file under its
                            // original file name; a photo that throws while being compressed or
                            // wrapped is logged and left out, while the others are still sent.
                            try {
                                val file = File(s)
                                val compressedImageFile = Compressor(activity).compressToFile(file)
                                val photoReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImageFile)
                                builder.addFormDataPart("file", file.name, photoReqBody)
                            } catch (e: Exception) {
                                Log.e("TaskDetailFragment", e.message)
                            }
                        }
                    }
                    builder.addFormDataPart("telephone", contactText)
                    SPUtils.getInstance().getInt("userId")

                    val body = builder.build()
                    // The progress dialog is shown when the request is subscribed and hidden in
                    // doFinally on success, error or disposal; bindToLifecycle ties the call to
                    // this fragment's lifecycle.
                    ApiClient.instance.kotlinService
                            .saveProblem(body)
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe { showProgressDialog(R.string.submitting) }
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doFinally(Action { hideProgressDialog() })
                            .observeOn(AndroidSchedulers.mainThread())
                            .bindToLifecycle(this)
                            .subscribe(object : ApiObserver<CodeBean>(){
                                override fun onFailure(e: Throwable) {
                                    super.onFailure(e)
                                }
                                override fun onSuccess(bean: CodeBean?) {
                                    // Only a result of 0 counts as success, and it replaces this
                                    // fragment with SubmissionFragment via startWithPop; any other
                                    // result leaves the form as it is, with no message here.
                                    if (bean != null && bean.result == 0) {
                                        startWithPop(SubmissionFragment.newInstance())
                                    }
                                }
                            })
                } else {
                    Toast.makeText(context, "请输入联系方式", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(context, "请输入改进建议", Toast.LENGTH_LONG).show()
            }
        }
    }
}
