/*
 * Runs a login screen. It sets up a custom keyboard for the password field and, when the screen
 * opens, fills in a remembered user name. On login it builds a request map from the fields and
 * sends it through the API client, where each response is checked, scheduled and tied to the
 * fragment's lifecycle. The observer's success path calls onLoginSuccess with the same map, which
 * opens the home route, saves or clears stored login values, sets a push alias and finishes the
 * host activity. The three lateinit edit fields must be assigned before onViewCreated, and
 * onViewCreated must run before login, because it creates keyboardUtil.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.calleza.developer.cpk.keyboard.EncryptEditText
import com.calleza.developer.cpk.keyboard.KeyboardTouchListener
import com.calleza.developer.cpk.keyboard.KeyboardUtil
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.xw.repo.XEditText

import kotlinx.android.synthetic.main.fragment_login.*

import opg.hongkouandroidapp.applications.BaseApplication
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.basic.Uris
import opg.hongkouandroidapp.bean.kotlin.AuthenticatorResult
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.bean.kotlin.CodeResultBeanExt
import opg.hongkouandroidapp.bean.kotlin.UserBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.Utils
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.putuoandroidapp.specify.R

class LoginFragment : BaseSupportFragment() {
    private val tag = "Login"
    /**
     * Created in initKeyboard. login calls dismiss on it, so calling login before onViewCreated
     * throws on the uninitialized property.
     */
    lateinit var keyboardUtil: KeyboardUtil
    lateinit var userEdt: XEditText
    lateinit var pswEdt: EncryptEditText
    lateinit var mykeyEdi: XEditText

    /**
     * Both shuffleKeys branches turn refresh-on-key off; only the input flags differ, 273 when
     * BaseApplication.shuffleKeys is true and 0 otherwise. The keyboard opens from a
     * KeyboardTouchListener on the password field, and touching the user field hides it.
     */
    private fun initKeyboard() {
        keyboardUtil = KeyboardUtil(_mActivity)
        userEdt.let {
            keyboardUtil.hideOnTouch(it)
        }
        keyboardUtil.setClickEffect(BaseApplication.keyClickEffect)
        if (BaseApplication.shuffleKeys) {
            keyboardUtil.setRefreshOnKey(false)
            keyboardUtil.setInputFlags(273)
        } else {
            keyboardUtil.setRefreshOnKey(false)
            keyboardUtil.setInputFlags(0)
        }
        keyboardUtil.setSoundEnabled(BaseApplication.keySound)
        pswEdt.isSoundEffectsEnabled = true
        pswEdt.setCoutomMaxLength(18)
        pswEdt.setMingWenShow(BaseApplication.showPlainPassword)
        pswEdt.setOnTouchListener(KeyboardTouchListener(keyboardUtil, 2))
    }

    /**
     * params must be the map built by login, because the password and loginName lookups use !! and
     * throw if a key is missing. The password and isLogin are saved only when the checkbox is
     * ticked and removed otherwise, while rememberPwd and user are written either way.
     */
    fun onLoginSuccess(params: Map<String, String>, userBean: UserBean) {
        ARouter.getInstance().build("/view/home").navigation()
        if (remember_pwd_checkbox.isChecked) {
            SPUtils.getInstance().put("psw", params["password"]!!)
            SPUtils.getInstance().put("isLogin", true)
        } else {
            SPUtils.getInstance().remove("psw")
            SPUtils.getInstance().remove("isLogin")
        }
        SPUtils.getInstance().put("rememberPwd", remember_pwd_checkbox.isChecked)
        SPUtils.getInstance().put("user", params["loginName"]!!)
        if (!TextUtils.isEmpty(userBean.belongAreaId))
            SPUtils.getInstance().put("areaId", userBean.belongAreaId)
        Uris.getInstance().BRAIN = "brain2"
        // The alias sequence and prefix follow belongAreaId. With userId 42, area "1" gives
        // sequence 1 and alias "1_42"; any other area gives sequence 2 and alias "2_42".
        if (userBean.userId != 0 && userBean.realName != null) {
            SPUtils.getInstance().put("userId", userBean.userId)
            SPUtils.getInstance().put("realName", userBean.realName)
            if (userBean.belongAreaId == "1") {
                JPushInterface.setAlias(context, 1, "1_" + userBean.userId)
            } else {
                JPushInterface.setAlias(context, 2, "2_" + userBean.userId)
            }
        }
        activity!!.finish()
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_login
    }

    /**
     * Checks stop at the first empty field and show a toast, so an empty account is reported even
     * when the password is empty too.
     */
    fun login() {
        val user: String = userEdt.text.toString()
        if (TextUtils.isEmpty(user)) {
            Utils.showToast(context, "账号不能为空")
            return
        }
        if (pswEdt.inputLength == 0) {
            Utils.showToast(context, "密码不能为空")
            return
        }
        // This value is sent as the password, and the same map later goes to onLoginSuccess, which
        // stores it when the checkbox is ticked.
        val pwd = pswEdt.encrypText
        val param: HashMap<String, String> = hashMapOf()
        param.put("loginName", user)
        param.put("password", pwd)
        param.put("platformId", "3")
        // mykey is added only when that field has text, so the map holds three or four entries.
        if (!TextUtils.isEmpty(mykeyEdi.text)) {
            param.put("mykey", mykeyEdi.text.toString())
        }
        keyboardUtil.dismiss()
        ApiClient.instance.kotlinService.login(param)
            // validates each response before it reaches the observer
            .doOnNext {
                ApiObserver.checkResult(it)
            }
            .compose(NetworkScheduler.compose())
            .bindToLifecycle(this)
            .subscribe(object : ApiObserver<BaseBean<CodeResultBeanExt<AuthenticatorResult, UserBean>>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    Log.e(tag, e.message, e)
                    Utils.showToast(context, e.message)
                }

                override fun onSuccess(loginBean: BaseBean<CodeResultBeanExt<AuthenticatorResult, UserBean>>) {
                    // The resultObject inside the response's Data is passed on as the UserBean.
                    val output = loginBean.Data.resultObject
                    onLoginSuccess(param, output)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Runs each time the fragment becomes visible, so the login color returns after another
        // screen changes the status bar.
        StatusBarCompat.setStatusBarColor(_mActivity, resources.getColor(R.color.cl_login))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initKeyboard()
        val rememberPwd = SPUtils.getInstance().getBoolean("rememberPwd")
        remember_pwd_checkbox.isChecked = rememberPwd
        // The name is restored only when rememberPwd was saved as true. The cursor moves to the
        // end of the name, and a null name skips setSelection.
        if (rememberPwd) {
            val user: String? = SPUtils.getInstance().getString("user")
            userEdt.setText(user)
            if (user != null) {
                userEdt.setSelection(user.length)
            }
        }
    }

    fun register() {
        // Pushes a new ForgetPswFragment from this fragment with start.
        start(ForgetPswFragment.newInstance())
    }

    companion object {
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }
}
