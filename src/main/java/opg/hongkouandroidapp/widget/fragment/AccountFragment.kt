/*
 * Shows the signed-in user's profile and lets the user change the avatar or start editing name,
 * phone, email or password. loadUserInfo fetches the profile on first lazy init and again whenever
 * the fragment becomes visible, filling the lateinit text views and a circle-cropped avatar. An
 * avatar change runs as a chain of activity results: album picker or camera, then
 * ImageCropActivity under requestCrop, then uploadAvatar. photoUri carries the camera file from
 * openCamera to onActivityResult. Profile edits go through click, which packs the current values
 * into a Bundle, and checkVerifyCode, which asks the server and picks the next fragment.
 */
package opg.hongkouandroidapp.widget.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.library.actionsheet.PhotoOrAlbumSelectSheet
import com.library.actionsheet.PopupWindowListener
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import java.io.File
import java.util.LinkedHashMap

import me.nereo.multi_image_selector.MultiImageSelector

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import opg.hongkouandroidapp.applications.BaseApplication
import opg.hongkouandroidapp.applications.GlideApp
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.bean.kotlin.CodeBean
import opg.hongkouandroidapp.bean.kotlin.CodeResultBean
import opg.hongkouandroidapp.bean.kotlin.UserBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.RxPermissionsUtils
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.utilslibrary.util.DirUtils
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.hongkouandroidapp.utilslibrary.util.StringUtils
import opg.hongkouandroidapp.view.ImageCropActivity
import opg.putuoandroidapp.specify.R

/**
 * 账户信息
 */
class AccountFragment : BaseSupportFragment() {

    companion object {
        fun newInstance(): AccountFragment {
            return AccountFragment()
        }
    }

    /**
     * Set only by openCamera, to temp.jpeg in the cache dir. It is never reset to null, so it
     * stays set after the first camera use.
     */
    private var photoUri:Uri ?= null
    /**
     * onActivityResult tells the three steps apart by these request codes, so they must stay
     * distinct.
     */
    private val requestAlbum = 100
    private val requestCamera = 101
    private val requestCrop = 102

    /**
     * Each must be assigned before loadUserInfo, click or uploadAvatar reads it; lateinit throws
     * UninitializedPropertyAccessException on an earlier read.
     */
    lateinit var accountImage: ImageView
    lateinit var nameTv: TextView
    lateinit var roleTv: TextView
    lateinit var organizationTv: TextView
    lateinit var phoneTv: TextView
    lateinit var idNumberTv: TextView
    lateinit var accountTv: TextView
    lateinit var emailTv: TextView

    /**
     * Created in initActionSheet during onLazyInitView, so onImgAccountClick must not run before
     * that.
     */
    lateinit var mPhotoOrAlbumSelectSheet: PhotoOrAlbumSelectSheet

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        setPageTitle("账号信息")
        initActionSheet()
        loadUserInfo()

    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Reloads each time the fragment becomes visible, so the shown values are refreshed after
        // returning from a fragment started by checkVerifyCode.
        loadUserInfo()
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_account
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
    }
    /**************************** 头像区域  */

    fun onImgAccountClick() {
        mPhotoOrAlbumSelectSheet.show()
    }

    private fun initActionSheet() {
        mPhotoOrAlbumSelectSheet = PhotoOrAlbumSelectSheet(activity, object : PopupWindowListener {
            override fun onItemSelected(id: Int) {
                when (id) {
                    R.id.from_photo_album//本地相册
                    -> pickFromAlbum()
                    R.id.photograph//拍照
                    -> openCamera()
                }
            }
        })
    }

    /*****************加载用户信息   */
    private fun loadUserInfo() {
        // bindToLifecycle disposes the subscription with the fragment, so a late response does not
        // write into the views.
        val observable = ApiClient.instance
            .kotlinService
            .getMyInfo()
            .compose(NetworkScheduler.compose())
        observable
            .bindToLifecycle(this)
            .subscribe(object : ApiObserver<BaseBean<CodeResultBean<UserBean>>>() {
                override fun onNext(element: BaseBean<CodeResultBean<UserBean>>?) {
                    // A response that is not isSuccess leaves every field as it was; element!!
                    // throws on a null element.
                    if (element!!.isSuccess) {
                        // A missing or failing photo URL falls back to ic_user.
                        GlideApp.with(context!!).load(element.Data.resultObject.photoUrl)
                            .placeholder(R.mipmap.ic_user)
                            .error(R.mipmap.ic_user)
                            .transform(CircleCrop())
                            .into(accountImage)
                        nameTv.setText(element.Data.resultObject.realName)
                        roleTv.setText(element.Data.resultObject.roleName)
                        organizationTv.setText(element.Data.resultObject.orgName)
                        phoneTv.setText(element.Data.resultObject.telephone)
                        idNumberTv.setText(StringUtils.maskIdNumber(element.Data.resultObject.idNumber))
                        accountTv.setText(element.Data.resultObject.loginName)
                        emailTv.setText(element.Data.resultObject.email)
                    }
                }
            })
    }
    /**************************** 邮箱、昵称、手机、密码  */
    fun click(view: View) {
        // phone and email go into every bundle, whichever row was tapped.
        val bundle = Bundle()
        bundle.putString("phone", phoneTv.getText().toString())
        bundle.putString("email", emailTv.getText().toString())
        // modify_type codes: 1 email, 2 password, 3 name, 4 phone. The phone and email rows stop
        // with a toast when their field is empty, so no request is sent. An unknown view id adds
        // no modify_type, so getInt later reads 0.
        when (view.getId()) {
            R.id.layout_name //账户姓名
            -> {
                bundle.putInt("modify_type", 3)
                bundle.putString("value", nameTv.text.toString())
            }
            R.id.layout_phone//手机号码
            -> if (TextUtils.isEmpty(phoneTv.getText().toString())) {
                Utils.showToast(BaseApplication.getAppContext(), "暂无手机号码，请联系管理员添加")
                return
            } else {
                bundle.putString("value", phoneTv.getText().toString())
                bundle.putInt("modify_type", 4)
            }
            R.id.layout_email//邮箱
            -> if (TextUtils.isEmpty(emailTv.getText().toString())) {
                Utils.showToast(BaseApplication.getAppContext(), "暂无邮箱账号，请联系管理员添加")
                return
            } else {
                bundle.putInt("modify_type", 1)
                bundle.putString("value", emailTv.getText().toString())
            }
            R.id.layout_psw//登录密码
            -> bundle.putInt("modify_type", 2)
            else -> {
            }
        }
        checkVerifyCode(bundle)
    }

    private fun checkVerifyCode(bundle: Bundle) {
        val observable = ApiClient.instance
            .kotlinService
            .checkAndCheck()
            .compose(NetworkScheduler.compose())
        observable.bindToLifecycle(this)
            .subscribe(object : ApiObserver<BaseBean<CodeBean>>() {
                // The exception message is shown as a toast after the base observer's own
                // handling.
                override fun onError(ex: Throwable) {
                    super.onError(ex)
                    Utils.showToast(BaseApplication.getAppContext(), ex.message)
                }

                // Only a successful response with result 0 goes straight to editing. It adds
                // type=2 and routes by modify_type: 4 opens GetCodeFragment, 1 to 3 open
                // ModifyFragment, and a bundle with no modify_type reads 0 and starts nothing. Any
                // other result sends the same bundle to VerifyFragment.
                override fun onNext(element: BaseBean<CodeBean>?) {
                    if (element!!.isSuccess) {
                        if (element.Data.result == 0) {
                            bundle.putInt("type", 2)
                            val type = bundle.getInt("modify_type")
                            when (type) {
                                1, 2, 3 //修改邮箱、密码、姓名
                                -> start(ModifyFragment.newInstance(bundle))
                                4 //手机号码
                                -> start(GetCodeFragment.newInstance(bundle))
                            }
                        } else {
                            start(VerifyFragment.newInstance(bundle))
                        }
                    }
                }
            })
    }

    fun openCamera() {
        RxPermissionsUtils.request(
            activity,
            object : RxPermissionsUtils.RequestRermissionsResult {
                override fun onGranted() {
                    // The camera writes to temp.jpeg in the app cache dir. photoUri keeps the file
                    // path, and the camera gets the content URI that
                    // ImageCropActivity.toContentUri builds from it.
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra("orientation", 0)
                    photoUri = Uri.fromFile(java.io.File(DirUtils.getCacheDir(context!!), "temp.jpeg"))
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCropActivity.toContentUri(File(photoUri!!.path)))
                    startActivityForResult(intent, requestCamera)
                }
            })
    }

    private fun pickFromAlbum() {
        // Only storage access is requested, with its label, before the picker opens with one image
        // allowed and no camera tile.
        val map = LinkedHashMap<String, String>()
        map[Manifest.permission.WRITE_EXTERNAL_STORAGE] = "存储器读写"
        RxPermissionsUtils.request(
            activity,
            map,
            object : RxPermissionsUtils.RequestRermissionsResult {
                override fun onGranted() {
                    MultiImageSelector.create()
                        .showCamera(false).count(1).start(this@AccountFragment, requestAlbum)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestAlbum) {//相册
                // The picker returns its paths under select_result. Only the first path is
                // cropped, and an empty or missing list ends the flow. data!! throws if a
                // RESULT_OK arrives without data.
                val paths = data!!.getStringArrayListExtra("select_result")
                if (paths != null && paths.size > 0) {
                    val intent = Intent(context, ImageCropActivity::class.java)
                    intent.putExtra("image_crop", paths[0])
                    startActivityForResult(intent, requestCrop)
                }
            } else if (requestCode == requestCrop) {//裁剪
                // The crop screen returns its output path under the same image_crop key it
                // received the input on.
                val path = data!!.getStringExtra("image_crop")
                if (path != null) {
                    uploadAvatar(path)
                }
            } else if (requestCode == requestCamera) {//拍照
                // Because EXTRA_OUTPUT was set, the photo is read from the file path saved in
                // photoUri rather than from data.
                val intent = Intent(context, ImageCropActivity::class.java)
                intent.putExtra("image_crop", photoUri!!.path)
                startActivityForResult(intent, requestCrop)
            }
        }
    }
    /**************************** 上传头像  */

    private fun uploadAvatar(path: String) {
        // The multipart form carries userId, read from SPUtils as a string, and the image under
        // photoFile. If creating the file part throws, the error is logged and the form is sent
        // without photoFile.
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart(
            "userId", SPUtils.getInstance().get("userId")
                .toString()
        )
        var body: RequestBody? = null
        val imageFile = File(path)
        try {
            body = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)
            builder.addFormDataPart("photoFile", imageFile.name, body)
        } catch (e: Exception) {
            Log.e("TaskDetailFragment", e.message)
        }

        val requestBody = builder.build()

        val observable = ApiClient.instance.kotlinService
            .uploadPhoto(requestBody)
            .compose(NetworkScheduler.compose())
            .doFinally {
                if (imageFile != null && imageFile.exists()) {
                    imageFile.exists()
                }
                if (photoUri != null && File(photoUri!!.path).delete()) {
                }
            }
        observable.bindToLifecycle(this)
            .subscribe(object : ApiObserver<BaseBean<CodeBean>>() {
                override fun onError(ex: String?) {
                    Utils.showToast(context, ex)
                }

                override fun onNext(element: BaseBean<CodeBean>?) {
                    if (element!!.isSuccess) {
                        Utils.showToast(context, "头像上传成功")
                        // Shows the local file right away, skipping the memory and disk caches so
                        // Glide decodes the file again instead of reusing an image cached for the
                        // same path.
                        GlideApp.with(context!!).load(path)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(CircleCrop()).into(accountImage)
                    }
                }
            })
    }
}
