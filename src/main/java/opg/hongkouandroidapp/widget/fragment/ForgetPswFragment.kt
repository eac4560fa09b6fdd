/*
 * Runs a forgot-password screen where the user enters a phone number, asks for a verification
 * code, then submits that code with a new password typed twice. codeBtn checks the phone number,
 * starts a 60-second countdown that locks the code button, and calls forgotPasswordSendAuthCode.
 * submit checks all four fields and calls forgotPassword. Both requests go through
 * NetworkScheduler.compose and are bound to the fragment's lifecycle, and their results appear
 * only as toasts, with a successful reset going back through goBack. The countdown's Disposable is
 * kept in timerDisposable so that onDestroy can stop it.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.githang.statusbar.StatusBarCompat
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import opg.hongkouandroidapp.applications.BaseApplication
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.bean.kotlin.CodeBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.Utils
import opg.putuoandroidapp.specify.R
import java.util.concurrent.TimeUnit

class ForgetPswFragment() : BaseSupportFragment() {
    /**
     * The four input views are lateinit, so they must be assigned before submit or codeBtn runs;
     * reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var phoneEdt: EditText
    lateinit var codeEdt: EditText
    lateinit var pswEdt: EditText
    lateinit var confirmEdt: EditText
    /**
     * Null until the first countdown starts; each new countdown replaces it.
     */
    private var timerDisposable: Disposable? = null

    companion object {
        fun newInstance(): ForgetPswFragment {
            return ForgetPswFragment()
        }
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_forget_psw
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the status bar to white once the host activity exists.
        StatusBarCompat.setStatusBarColor(this._mActivity, resources.getColor(R.color.white))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so its callbacks no longer touch codeBtn after the fragment is
        // destroyed.
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //reset password click
    fun submit() {
        // Checks run in order and stop at the first failure, which shows one toast. The passwords
        // are compared only after both are non-empty, and the String comparison is exact and
        // case-sensitive.
        if (!Utils.checkPhone(BaseApplication.getAppContext(), phoneEdt.text.toString())) {
            return
        }
        if (TextUtils.isEmpty(codeEdt.text.toString())) {
            Utils.showToast(BaseApplication.getAppContext(), "验证码不能为空")
            return
        }
        if (TextUtils.isEmpty(pswEdt.text.toString())) {
            Utils.showToast(BaseApplication.getAppContext(), "新密码不能为空")
            return
        }
        if (TextUtils.isEmpty(confirmEdt.text.toString())) {
            Utils.showToast(BaseApplication.getAppContext(), "确认密码不能为空")
            return
        }
        if(!pswEdt.text.toString().equals(confirmEdt.text.toString())){
            Utils.showToast(BaseApplication.getAppContext(), "密码必须一致")
            return
        }
        // Only the new password is sent; the confirmation field serves just the local match check.
        var map: MutableMap<String, String> = mutableMapOf()
        map.put("phone", phoneEdt.text.toString())
        map.put("code", codeEdt.text.toString())
        map.put("newPassWord", pswEdt.text.toString())
        ApiClient.instance.kotlinService
                .forgotPassword(map)
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<CodeBean>?>() {

                    override fun onSuccess(t: BaseBean<CodeBean>?) {
                        // A reset counts as done only when isSuccess is true and Data.result is 0,
                        // which shows a toast and goes back. Any other result shows the server's
                        // errorDescription. A false isSuccess shows nothing here.
                        if (t!!.isSuccess) {
                            if (t.Data.result == 0) {
                                Utils.showToast(BaseApplication.getAppContext(), "密码修改成功")
                                goBack()
                            } else {
                                Utils.showToast(BaseApplication.getAppContext(), t.Data.errorDescription)
                            }
                        }
                    }
                })
    }

    /**
     * Target of the countdown; it must be assigned before codeBtn or startCountdown runs.
     */
    lateinit var codeBtn: Button

    fun codeBtn() {
        requestVerificationCode()
    }

    private fun requestVerificationCode() {
        if (!Utils.checkPhone(BaseApplication.getAppContext(), phoneEdt.text.toString())) {
            return
        }
        // The countdown starts before the request is sent, and the request's outcome does not
        // cancel it, so the button stays locked for the full period whether or not the send
        // succeeds.
        startCountdown()
        var map: MutableMap<String, String> = mutableMapOf()
        map.put("phone", phoneEdt.text.toString())
        ApiClient.instance.kotlinService
                .forgotPasswordSendAuthCode(map)
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseBean<CodeBean>?>() {
                    override fun onSuccess(t: BaseBean<CodeBean>?) {
                        if (t!!.isSuccess) {
                            if (t.Data.result == 0) {
                                Utils.showToast(BaseApplication.getAppContext(), "验证码发送成功")
                            } else {
                                Utils.showToast(BaseApplication.getAppContext(), t.Data.errorDescription)
                            }
                        }
                    }
                })
    }

    // 60-second countdown on the code button before it can be pressed again
    private fun startCountdown() {
        // Locks the button and switches it to the line_time colour while the countdown runs.
        codeBtn.isEnabled = false
        codeBtn.setBackgroundColor(resources.getColor(R.color.line_time))
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, the first at once and then one
        // per second. The label therefore reads 60 down to 1 over about 59 seconds. On completion,
        // the button is enabled again and gets back its blue colour and its original label.
        timerDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { t ->
                    if (codeBtn != null) {
                        codeBtn.text = "剩余(" + (60 - t) + ")秒"
                    }
                }
                .doOnComplete {
                    if (codeBtn != null) {
                        codeBtn.isEnabled = true
                        codeBtn.text = "获取验证码"
                        codeBtn.setBackgroundColor(resources.getColor(R.color.cl_blue))
                    }
                }
                .subscribe()
    }
}
