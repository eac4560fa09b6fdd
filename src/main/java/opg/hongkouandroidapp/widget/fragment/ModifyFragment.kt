/*
 * Drives one form that either checks a key or changes the account's email, password or real name,
 * picking the mode from the argument keys "type", "modify_type" and "verify_type". updateView
 * copies those keys into fields and relabels or hides views. submit switches on the same fields to
 * one of four request methods. Each of these checks the input, sends a map through the API client
 * bound to this fragment's lifecycle and, on result 0, shows a toast and navigates away.
 * updateView must run before submit, because submit reads only the fields that updateView sets.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import me.yokeyword.fragmentation.SupportFragment
import opg.hongkouandroidapp.applications.BaseApplication
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.bean.kotlin.CodeBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.putuoandroidapp.specify.R

/**
 * 修改账号信息 / 验证Key
 */
class ModifyFragment : BaseSupportFragment() {

    /**
     * 页面类型 1验证 其他为修改
     */
    private var type = 0

    /**
     * 修改类型 1邮箱 2密码 3姓名 4获取验证码
     */
    private var modifyType = 0

    /**
     * 验证类型 3Key
     */
    private var verifyType = 0

    /**
     * phoneEdt is the single input for the email, name or key modes, while pswEdt and newEdt hold
     * the new password and its confirmation; all of these views must be assigned before
     * onLazyInitView calls updateView.
     */
    lateinit var nameTv: TextView
    lateinit var newEdt: EditText
    lateinit var newLayout: LinearLayout
    lateinit var phoneEdt: EditText
    lateinit var phoneLayout: LinearLayout
    lateinit var pswEdt: EditText
    lateinit var pswLayout: LinearLayout
    lateinit var submitBtn: Button

    companion object {

        /**
         * The bundle is the only source of mode: "type", "modify_type", "verify_type" and an
         * optional "value" used to prefill the input.
         */
        fun newInstance(bundle: Bundle): ModifyFragment {
            val fragment = ModifyFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * @param fragment 跳转的fragment**/
        fun startModifyFragment(fragment: SupportFragment) {
            //修改类型
            val modifyType = fragment.arguments?.getInt("modify_type")

            // Cloning keeps the caller's arguments unchanged when "type" is overwritten; 2 selects
            // modify mode because updateView treats every type other than 1 as a modification.
            val bundle = fragment.arguments?.clone() as Bundle
            bundle.putInt("type", 2)

            val modifyFragment: BaseSupportFragment
            // Example: a verify page whose arguments hold modify_type 2 yields a new bundle with
            // type 2, modify_type 2, which opens the password form; any value outside 1 to 4,
            // including 0 for an absent key, returns without navigating.
            when (modifyType) {
                //邮箱、密码、姓名
                1, 2, 3 -> {
                    modifyFragment = newInstance(bundle)
                }
                4 -> {
                    // Type 4 hands the same cloned bundle to GetCodeFragment instead of this
                    // class.
                    modifyFragment = GetCodeFragment.newInstance(bundle)
                }
                else -> return
            }

            // start pushes the new page above the calling fragment.
            fragment.start(modifyFragment)
        }

        /**
         * 修改类型
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class MODIFY_TYPE


        /**
         * 验证类型
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class VERIFY_TYPE


        /**
         * 页面类型
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class TYPE
    }


    override fun getContentRes(): Int {
        return R.layout.fragment_get_modify
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Lazy init runs on first display, and onSupportVisible calls updateView again, so the
     * arguments are re-read each time the page becomes visible.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        setPageTitle("账号信息")
        initData()
        updateView()
    }

    private fun initData() {

    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        updateView()
    }

    /**
     * 更新UI
     */
    private fun updateView() {
        // getInt yields 0 for an absent key, so missing "type" means modify mode; arguments!!
        // throws if the fragment was created without a bundle.
        type = arguments!!.getInt("type")
        //修改类型
        modifyType = arguments!!.getInt("modify_type")
        //验证类型
        verifyType = arguments!!.getInt("verify_type")

        when (type) {
            //验证
            1 -> {
                // Only verify type 3 relabels the form; other verify types keep the layout's
                // defaults.
                when (verifyType) {
                    //key验证
                    3 -> {
                        setPageTitle("Key验证")
                        submitBtn.text = "验证"
                        nameTv.text = "Key"
                        phoneEdt.hint = "请输入Key"
                    }
                }
            }
            //修改信息
            else -> {
                when (modifyType) {
                    //修改邮箱
                    1 -> {
                        setPageTitle("修改邮箱")
                        nameTv.text = "邮箱账号"
                        phoneEdt.hint = "请输入邮箱"
                        // Prefills the current email passed as "value"; a missing value leaves the
                        // field empty.
                        phoneEdt.setText(arguments?.getString("value"))
                    }
                    //修改密码
                    2 -> {
                        setPageTitle("修改密码")
                        // Password mode swaps the single input row for the two password rows, so
                        // phoneEdt is not read in this mode.
                        pswLayout.visibility = View.VISIBLE
                        newLayout.visibility = View.VISIBLE
                        phoneLayout.visibility = View.GONE
                    }
                    //修改姓名
                    3 -> {
                        setPageTitle("修改姓名")
                        nameTv.text = "姓名"
                        phoneEdt.setText(arguments?.getString("value"))
                    }
                }
            }
        }
    }

    /**
     * Mirrors the branches of updateView; before updateView has run, type and modifyType are 0, so
     * nothing is sent.
     */
    fun submit() {
        when (type) {
        //验证
            1 -> {
                when (verifyType) {
                //key验证
                    3 -> {
                        verifyKey()
                    }
                }
            }
        //修改信息
            else -> {
                when (modifyType) {
                  //修改邮箱
                    1 -> {
                        modifyEmail()
                    }
                  //修改密码
                    2 -> {
                        modifyPassword()
                    }
                  //修改姓名
                    3 -> {
                        modifyName()
                    }

                }
            }

        }
    }

    //修改名字
    private fun modifyName() {
        // isEmpty only rejects a zero-length string, so a name made of spaces is still sent.
        if (TextUtils.isEmpty(phoneEdt.text.toString())) {
            Utils.showToast(BaseApplication.getAppContext(), "姓名不能为空")
            return
        }

        val map = mapOf("realName" to phoneEdt.text.toString())
        ApiClient.instance.kotlinService.changeRealName(map)
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<CodeBean>>() {
                    // Only this request overrides onError to show the exception message, in
                    // addition to the ApiObserver handling.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        Utils.showToast(BaseApplication.getAppContext(), e.message)
                    }

                    override fun onNext(t: BaseBean<CodeBean>?) {
                        // Success takes two levels: isSuccess on the envelope, then Data.result 0;
                        // a nonzero result shows the server's errorDescription, and a false
                        // isSuccess shows nothing here.
                        if (t!!.isSuccess) {
                            if (t.Data.result == 0) {
                                Utils.showToast(BaseApplication.getAppContext(), "姓名修改成功")
                                // popTo with false keeps AccountFragment and removes the pages
                                // above it, including this one.
                                popTo(AccountFragment::class.java,false)                            } else {
                                Utils.showToast(BaseApplication.getAppContext(), t.Data.errorDescription)
                            }
                        }
                    }
                })
    }

    //修改邮箱
    private fun modifyEmail() {
        if (TextUtils.isEmpty(phoneEdt.text.toString())) {
            Utils.showToast(BaseApplication.getAppContext(), "请输入邮箱")
            return
        }
        // When checkEmail returns false, the method stops without a toast of its own and without
        // sending a request.
        if (!Utils.checkEmail(BaseApplication.getAppContext(), phoneEdt.text.toString())) {
            return
        }
        val map = mapOf("newEmail" to phoneEdt.text.toString())
        ApiClient.instance.kotlinService.changeEmail(map)
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<CodeBean>>() {
                    override fun onNext(t: BaseBean<CodeBean>?) {
                        if (t!!.isSuccess) {
                            if (t.Data.result == 0) {
                                Utils.showToast(BaseApplication.getAppContext(), "修改邮箱成功")
                                popTo(AccountFragment::class.java,false)
                            } else {
                                Utils.showToast(BaseApplication.getAppContext(), t.Data.errorDescription)

                            }
                        }
                    }
                })
    }

    //修改密码
    private fun modifyPassword() {
        if (TextUtils.isEmpty(pswEdt.text.toString())) {
            Utils.showToast(BaseApplication.getAppContext(), "密码不能为空")
            return
        }
        if (TextUtils.isEmpty(newEdt.text.toString())) {
            Utils.showToast(BaseApplication.getAppContext(), "确认密码不能为空")
            return
        }
        // The checks run in order: empty password, empty confirmation, then mismatch; for example,
        // "abc" and "abd" pass the first two and stop here.
        if (pswEdt.text.toString() != newEdt.text.toString()) {
            Utils.showToast(BaseApplication.getAppContext(), "新密码和确认密码必须一致")
            return
        }

        // Only the first field is sent. The check above has already required the confirmation to match
        // it.
        val map = mapOf("newPassword" to pswEdt.text.toString())
        ApiClient.instance.kotlinService.changePassword(map)
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<CodeBean>>() {
                    override fun onNext(t: BaseBean<CodeBean>?) {
                        if (t!!.isSuccess) {
                            if (t.Data.result == 0) {
                                Utils.showToast(BaseApplication.getAppContext(), "密码修改成功")
                                popTo(AccountFragment::class.java,false)
                            } else {
                                Utils.showToast(BaseApplication.getAppContext(), t.Data.errorDescription)
                            }
                        }
                    }
                })
    }



    /**
     * 验证key
     */
    private fun verifyKey() {
        if (TextUtils.isEmpty(phoneEdt.text.toString())) {
            Utils.showToast(BaseApplication.getAppContext(), "请输入Key")
            return
        }
        // The key is sent with the stored integer userId converted to a string.
        val map = mapOf("mykey" to phoneEdt.text.toString(),
                        "userId" to SPUtils.getInstance().getInt("userId").toString())
        ApiClient.instance.kotlinService.checkMyKey(map)
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver <BaseBean<CodeBean>>(){
                    override fun onNext(t: BaseBean<CodeBean>?) {

                        if (t!!.isSuccess) {
                            if (t.Data.result == 0) {
                                // After popping this verify page, startModifyFragment reads this
                                // fragment's own arguments, so their modify_type picks the next
                                // page; for example, modify_type 4 opens GetCodeFragment with type
                                // set to 2.
                                pop()
                                Utils.showToast(BaseApplication.getAppContext(), "验证成功")
                                ModifyFragment.startModifyFragment(this@ModifyFragment)
                            }else{
                                // A failed check shows a fixed message instead of the server's
                                // errorDescription used by the other requests.
                                Utils.showToast(BaseApplication.getAppContext(), "验证失败")
                            }
                        }

                    }
                })
    }
}
