/*
 * Drives a screen that either verifies the user's current phone or email with a one-time code, or
 * changes the account phone to a new number. The bundle keys "type", "verify_type" and
 * "modify_type" pick the mode, and setupViewsFromArguments copies them into fields each time the
 * screen becomes visible. code() and submit() then branch on those fields to call the matching
 * send or check request. Every request is composed with NetworkScheduler and bound to the fragment
 * lifecycle, and results are shown as toasts. Sending a code also starts a 60-second lock on the
 * code button.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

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

class GetCodeFragment : BaseSupportFragment() {

    override fun getContentRes(): Int = R.layout.fragment_get_code

    /**
     * Sets a generic title first; for the verify and phone-change modes, onSupportVisible later
     * replaces it.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        setPageTitle("账号信息")
        initData()
    }

    /**
     * Runs on every return to visibility, so the mode fields and labels are re-read from the
     * arguments before the user can press code or submit.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        setupViewsFromArguments()
    }

    /**
     * 1 selects the verification flow. Any other value selects the modification flow.
     */
    private var fragmentType = 0
    /**
     * 1 means phone and 2 means email. code() and submit() ignore other values.
     */
    private var verifyType = 0
    /**
     * Only 4 (change phone number) has behaviour. Any other value makes code() and submit() do
     * nothing.
     */
    private var modifyType = 0

    lateinit var codeTv: TextView
    lateinit var phoneTv: TextView

    /**
     * Holds either a phone number or an email address depending on mode. In verify mode it is
     * filled from the "value" argument; in phone-change mode it is enabled for typing.
     */
    lateinit var phoneEdt: TextView
    lateinit var codeEdt: EditText

    lateinit var codeBtn: Button
    lateinit var submitBtn: Button

    /**
     * Kept so onDestroy can stop a countdown that is still running.
     */
    private var timerDisposable: Disposable? = null

    private fun setupViewsFromArguments() {
        // Throws if the fragment was created without a bundle; newInstance always sets one.
        val args = arguments!!
        fragmentType = args.getInt("type")

        // Example: type=1 and verify_type=2 give the email title, the "邮箱" label and the address
        // prefilled from "value".
        if (fragmentType == 1) {
            verifyType = args.getInt("verify_type")
            submitBtn.text = "验证"
            when (verifyType) {
                1 -> {
                    setPageTitle("手机短信验证")
                    phoneTv.text = "手机号码"
                }
                2 -> {
                    setPageTitle("邮箱验证")
                    phoneTv.text = "邮箱"
                }
                else -> return
            }

            // If the bundle has no "value" key, getString returns null and the field is left
            // empty.
            phoneEdt.text = args.getString("value")

        } else {
            modifyType = args.getInt("modify_type")
            // For modify types other than 4, the layout keeps its defaults.
            if (modifyType != 4) return

            setPageTitle("修改手机号码")
            phoneTv.text = "手机号码"
            phoneEdt.setHint("请输入新手机号码")
            // Enabling the field and switching to phone input lets the user type the new number
            // here.
            phoneEdt.isEnabled = true
            phoneEdt.inputType = InputType.TYPE_CLASS_PHONE
        }
    }

    private fun initData() {}

    /**
     * Validates the address before anything else, so an invalid email neither locks the button nor
     * calls the server.
     */
    private fun getEmailCode() {
        val context = BaseApplication.getAppContext()
        if (!Utils.checkEmail(context, phoneEdt.text.toString())) {
            return
        }
        // The countdown starts before the request is made, so the button stays locked for 60
        // seconds even if the server rejects the request.
        startCountdown()
        val map = mapOf("email" to phoneEdt.text.toString())
        ApiClient.instance.kotlinService.sendAuthCodeToOldEmail(map).compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<CodeBean>>() {
                    override fun onSuccess(bean: BaseBean<CodeBean>) {
                        // A code counts as sent only when the envelope succeeds and result is 0. A
                        // non-zero result shows the server's errorDescription.
                        if (bean.isSuccess) {
                            if (bean.Data.result == 0) {
                                Utils.showToast(BaseApplication.getAppContext(), "获取验证码成功")
                            } else {
                                Utils.showToast(BaseApplication.getAppContext(), bean.Data.errorDescription)
                            }
                        }
                    }
                })
    }

    /**
     * Sends the code to the phone number already shown in verify mode.
     */
    private fun getOldCode() {
        val context = BaseApplication.getAppContext()
        if (!Utils.checkPhone(context, phoneEdt.text.toString())) {
            return
        }
        startCountdown()
        val map = mapOf("telephone" to phoneEdt.text.toString())
        ApiClient.instance.kotlinService.sendAuthCodeToOldTele(map).compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<CodeBean>>() {
                    override fun onSuccess(bean: BaseBean<CodeBean>) {
                        if (bean.isSuccess) {
                            if (bean.Data.result == 0) {
                                Utils.showToast(BaseApplication.getAppContext(), "获取验证码成功")
                            } else {
                                Utils.showToast(BaseApplication.getAppContext(), bean.Data.errorDescription)
                            }
                        }
                    }
                })
    }

    /**
     * Sends the code to the new number the user typed in phone-change mode.
     */
    private fun getNewPhoneCode() {
        val context = BaseApplication.getAppContext()
        if (!Utils.checkPhone(context, phoneEdt.text.toString())) {
            return
        }
        startCountdown()
        val map = mapOf("telephone" to phoneEdt.text.toString())
        ApiClient.instance.kotlinService.sendAuthCodeToNewTele(map).compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<CodeBean>>() {
                    override fun onSuccess(bean: BaseBean<CodeBean>) {
                        if (bean.isSuccess) {
                            if (bean.Data.result == 0) {
                                Utils.showToast(BaseApplication.getAppContext(), "获取验证码成功")
                            } else {
                                Utils.showToast(BaseApplication.getAppContext(), bean.Data.errorDescription)
                            }
                        }
                    }
                })
    }

    // Disables the code button and counts down 60 seconds before it can be used again
    private fun startCountdown() {

        codeBtn.isEnabled = false
        codeBtn.setBackgroundColor(resources.getColor(R.color.line_time))
        // intervalRange(0, 60, 0, 1s) emits 0 through 59, the first one immediately. The label
        // therefore counts from "剩余(60)秒" when aLong=0 down to "剩余(1)秒" when aLong=59, and then
        // onComplete re-enables the button.
        timerDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { aLong ->
                    if (::codeBtn.isInitialized) {
                        // 60 - aLong turns the elapsed count into the seconds left, so aLong=10
                        // shows 50.
                        codeBtn.text = "剩余(" + (60 - aLong!!) + ")秒"
                    }
                }
                .doOnComplete {
                    // The isInitialized check avoids an UninitializedPropertyAccessException if
                    // the button was never assigned.
                    if (::codeBtn.isInitialized) {
                        codeBtn.isEnabled = true
                        codeBtn.text = "获取验证码"
                        codeBtn.setBackgroundColor(resources.getColor(R.color.cl_blue))
                    }
                }
                .subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops any further tick or completion callbacks from touching the button after
        // the fragment is destroyed.
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Does nothing while viewCache is null.
     */
    fun clearViewCache() {
        viewCache?.also { viewCache!!.clear() }
    }

    companion object {

        /**
         * The bundle must carry "type" plus either "verify_type" and "value", or "modify_type",
         * because setupViewsFromArguments reads those keys.
         */
        fun newInstance(bundle: Bundle): GetCodeFragment {
            val fragment = GetCodeFragment()
            fragment.arguments = bundle
            return fragment

        }
    }

    /**
     * Requires a valid email and a non-empty code. It then sends both along with the userId stored
     * in SPUtils, converted to a string.
     */
    fun verifyEmail() {
        val context = BaseApplication.getAppContext()
        if (!Utils.checkEmail(context, phoneEdt.text.toString())) {
            return
        }
        if (TextUtils.isEmpty(codeEdt.text.toString())) {
            Utils.showToast(BaseApplication.getAppContext(), "验证码不能为空")
            return
        }
        val map = mapOf("code" to codeEdt.text.toString(), "email" to phoneEdt.text.toString(), "userId" to SPUtils.getInstance().getInt("userId").toString())
        ApiClient.instance.kotlinService.checkAuthEmail(map)
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<CodeBean>>() {
                    override fun onSuccess(bean: BaseBean<CodeBean>) {
                        if (bean.isSuccess) {
                            if (bean.Data.result == 0) {
                                // On a zero result, control passes to onVerifySuccess, which
                                // leaves this screen.
                                onVerifySuccess()
                            } else {
                                Utils.showToast(BaseApplication.getAppContext(), bean.Data.errorDescription)
                            }
                        }
                    }
                })
    }

    /**
     * Same checks as verifyEmail, but the number is sent under the key "phone". A non-zero result
     * shows a fixed failure message, while an unsuccessful envelope shows errorDescription.
     */
    fun verifyPhone() {
        val context = BaseApplication.getAppContext()
        if (!Utils.checkPhone(context, phoneEdt.text.toString())) {
            return
        }
        if (TextUtils.isEmpty(codeEdt.text.toString())) {
            Utils.showToast(BaseApplication.getAppContext(), "验证码不能为空")
            return
        }
        val map = mapOf("code" to codeEdt.text.toString(), "phone" to phoneEdt.text.toString(), "userId" to SPUtils.getInstance().getInt("userId").toString())
        ApiClient.instance.kotlinService.checkAuthCodeTele(map)
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<CodeBean>>() {
                    override fun onSuccess(bean: BaseBean<CodeBean>) {
                        if (bean.isSuccess) {
                            if (bean.Data.result == 0) {
                                onVerifySuccess()
                            } else {
                                Utils.showToast(BaseApplication.getAppContext(), "验证失败")
                            }
                        } else {
                            Utils.showToast(BaseApplication.getAppContext(), bean.Data.errorDescription)
                        }
                    }
                })
    }

    /**
     * Handler for the send-code button. It uses the same mode mapping as submit(): verify 1 sends
     * to the current phone, verify 2 sends to the email, and modify 4 sends to the new phone.
     */
    fun code() {
        if (fragmentType == 1) {
            when (verifyType) {
                1 -> getOldCode()
                2 -> getEmailCode()
            }
        } else {
            if (modifyType == 4) {
                getNewPhoneCode()
            }
        }
    }

    /**
     * Sends the code with the new number under "telephone"; no userId is included here.
     */
    fun changePhone() {
        val context = BaseApplication.getAppContext()
        if (!Utils.checkPhone(context, phoneEdt.text.toString())) {
            return
        }
        if (TextUtils.isEmpty(codeEdt.text.toString())) {
            Utils.showToast(BaseApplication.getAppContext(), "验证码不能为空")
            return
        }
        val map = mapOf("code" to codeEdt.text.toString(), "telephone" to phoneEdt.text.toString())
        ApiClient.instance.kotlinService.changePhone(map)
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<CodeBean>>() {
                    // Besides the base handling, this shows the failure message s as a toast.
                    override fun onFailure(s: String?) {
                        super.onFailure(s)
                        Utils.showToast(BaseApplication.getAppContext(), s)
                    }

                    override fun onSuccess(bean: BaseBean<CodeBean>) {
                        // Both the envelope and the result must succeed. Either failure falls
                        // through to showing errorDescription.
                        if (bean.isSuccess && bean.Data.result == 0) {
                            Utils.showToast(BaseApplication.getAppContext(), "修改手机成功")
                            // After a successful change, the back stack is unwound to
                            // AccountFragment.
                            popTo(AccountFragment::class.java, false)
                        } else {
                            Utils.showToast(BaseApplication.getAppContext(), bean.Data.errorDescription)
                        }
                    }
                })
    }

    /**
     * Handler for the submit button. Verify 1 checks the phone, verify 2 checks the email, and
     * modify 4 changes the phone; any other combination does nothing.
     */
    fun submit() {
        if (fragmentType == 1) {
            when (verifyType) {
                1 -> verifyPhone()
                2 -> verifyEmail()
            }
        } else {
            if (modifyType == 4) {
                changePhone()
            }
        }
    }

    /**
     * Removes this screen, shows a success toast, then opens ModifyFragment through its helper,
     * passing this fragment.
     */
    fun onVerifySuccess() {
        pop()
        Utils.showToast(BaseApplication.getAppContext(), "验证成功")
        ModifyFragment.startModifyFragment(this)
    }
}
