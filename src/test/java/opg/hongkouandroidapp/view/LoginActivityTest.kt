/*
 * Runs LoginActivity against TestServer for sign-in, wrong and empty passwords, password reset and
 * token expiry. signIn() puts the account in as plain text and the password character by character
 * into the EncryptEditText through its insertText and deleteChar calls. It then sets 记住密码 and taps
 * login. The server is shared between tests, so the reset test ends by setting the seeded password
 * Grid@2024 back, which the other tests use.
 */
package opg.hongkouandroidapp.view

import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.calleza.developer.cpk.keyboard.EncryptEditText
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.basic.Uris
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.hongkouandroidapp.widget.fragment.ForgetPswFragment
import opg.hongkouandroidapp.widget.fragment.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * The application's shadow, read for the activities the code starts.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    private fun openLogin(): LoginActivity {
        TestServer.start()
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /** Types as the user does: the account into its field, the password key by key into the keyboard's field. */
    private fun LoginActivity.signIn(user: String, password: String, remember: Boolean = false) {
        findViewById<EditText>(R.id.edt_user).setText(user)
        val psw = findViewById<EncryptEditText>(R.id.edt_psw)
        // Removes one character at a time, passing the current length each time, until the field
        // is empty, so an earlier sign-in's password is not appended to.
        while (psw.inputLength > 0) psw.deleteChar(psw.inputLength)
        // Each character goes in at its own index, e.g. "ab" inserts a at 0, then b at 1.
        password.forEachIndexed { i, c -> psw.insertText(i, c.toString()) }
        findViewById<CheckBox>(R.id.remember_pwd_checkbox).isChecked = remember
        findViewById<Button>(R.id.btn_login).performClick()
    }

    @Test
    fun aSeededUserSignsInAndHomeOpens() {
        val login = openLogin()
        login.signIn("zhangwei", "Grid@2024", remember = true)
        TestServer.waitFor { app.peekNextStartedActivity() != null }

        // Sign-in opens HomeActivity and finishes the login screen.
        assertEquals(HomeActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
        val sp = SPUtils.getInstance()
        // A successful sign-in stores the account, area 1, a positive user id, the login flag and
        // a non-empty Authenticator token in SPUtils.
        assertEquals("zhangwei", sp.getString("user"))
        assertEquals("1", sp.getString("areaId"))
        assertTrue(sp.getInt("userId") > 0)
        assertTrue(sp.getBoolean("isLogin"))
        assertTrue(sp.getString("Authenticator").isNotEmpty())
        // It also switches Uris to brain2, so every later address takes that prefix.
        assertEquals("brain2", Uris.getInstance().BRAIN)

        // signed in again without 记住密码: the next start asks to sign in
        openLogin().signIn("zhangwei", "Grid@2024")
        // Waits until rememberPwd is false; isLogin false and no saved psw come with it.
        TestServer.waitFor { !sp.getBoolean("rememberPwd") }
        assertFalse(sp.getBoolean("isLogin"))
        assertNull(sp.getString("psw", null))
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndAnEmptyOneSendsNothing() {
        val login = openLogin()
        login.signIn("zhangwei", "nope")
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The toast carries the server's message for a bad password.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        login.signIn("zhangwei", "")
        // The empty password is refused before any request, so the toast is there at once, without
        // waiting.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast())
        // No activity starts and the login screen stays open.
        assertNull(app.peekNextStartedActivity())
        assertFalse(login.isFinishing)
    }

    @Test
    fun aForgottenPasswordIsResetWithTheSentCode() {
        val login = openLogin()
        // btn_register opens ForgetPswFragment.
        login.findViewById<android.view.View>(R.id.btn_register).performClick()
        TestServer.waitFor { login.supportFragmentManager.fragments.any { it is ForgetPswFragment } }
        login.findViewById<EditText>(R.id.edt_phone).setText("13800000001")
        login.findViewById<Button>(R.id.btn_code).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "验证码发送成功" }

        // The code typed in is the last one the server sent.
        login.findViewById<EditText>(R.id.edt_code).setText(TestServer.server.lastCode())
        val fields = listOf(R.id.edt_psw, R.id.edt_confirm_psw).map { id ->
            login.supportFragmentManager.fragments.first { it is ForgetPswFragment }.view!!.findViewById<EditText>(id)
        }
        fields[0].setText("New@2025")
        fields[1].setText("New@2026")
        login.findViewById<Button>(R.id.btn_submit).performClick()
        // Passwords that differ stop at 密码必须一致, before any request.
        assertEquals("密码必须一致", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle() // taps are debounced until the next frame
        fields[1].setText("New@2025")
        login.findViewById<Button>(R.id.btn_submit).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "密码修改成功" }
        // On success the reset page pops back to the login form.
        TestServer.waitFor { login.supportFragmentManager.fragments.none { it is ForgetPswFragment } }

        login.signIn("zhangwei", "New@2025")
        TestServer.waitFor { app.peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, app.nextStartedActivity.component!!.className)

        // the other tests share the server: give the seeded password back the same way
        val service = ApiClient.instance.kotlinService
        // Calls the same two endpoints directly and blocks on each, setting Grid@2024 back for the
        // other tests.
        service.forgotPasswordSendAuthCode(mapOf("phone" to "13800000001")).blockingFirst()
        service.forgotPassword(mapOf("phone" to "13800000001", "code" to TestServer.server.lastCode(),
                "newPassWord" to "Grid@2024")).blockingFirst()
    }

    @Test
    fun anExpiredTokenClosesHomeAndOpensOneLoginForAllRefusedCalls() {
        TestServer.login()
        // From here the server refuses every token it issued.
        TestServer.server.expireTokens()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Two more refused calls on top of home's own, so several refusals arrive together.
        repeat(2) { ApiClient.instance.kotlinService.getEventByUserId().blockingFirst() } // beside the home's own calls
        TestServer.waitFor { home.isFinishing }
        // All started intents are drained; only one of them is LoginActivity, however many calls
        // were refused.
        assertEquals(listOf(LoginActivity::class.java.name), generateSequence { app.nextStartedActivity }.map { it.component!!.className }
                .filter { it == LoginActivity::class.java.name }.toList())
    }
}
