/*
 * Registers a fresh account from the login screen, signs in with it, and then tries to register
 * the same name again. The second attempt must show no toast and leave the register page visible.
 * The IO scheduler is swapped for trampoline, so each request runs on the calling thread and only
 * its answer waits for the main looper. The @After hook restores RxJava's real schedulers for
 * other tests.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Looper
import android.view.View
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.hongkouandroidapp.view.LoginActivity
import opg.putuoandroidapp.specify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterFragmentTest {

    /**
     * Without this reset, the trampoline IO handler would stay in place for every later test in
     * the same JVM.
     */
    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    /** Opens the page from the login screen, fills it in and taps 注册; the call runs at once, its answer on the main looper. */
    private fun LoginActivity.register(name: String, password: String): RegisterFragment {
        findFragment(LoginFragment::class.java).start(RegisterFragment())
        val page = page(RegisterFragment::class.java)
        page.userEdt.setText(name)
        page.pswEdt.setText(password)
        // The confirmation is always the same as the password, so a mismatch check cannot be what
        // refuses the second attempt.
        page.confirmPswEdt.setText(password)
        page.view!!.findViewById<View>(R.id.btn_register).performClick()
        // Runs the posted answer, so toasts and navigation have happened by the time this returns.
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    @Test
    fun aNewAccountSignsInAndATakenNameIsRefused() {
        TestServer.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Set after the login screen is built, so only the register and sign-in calls made from
        // here on run synchronously.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The nanoTime suffix gives each run a new name, so the first registration never meets a
        // name that is already taken.
        val name = "grid" + System.nanoTime()
        val page = login.register(name, "New@2024")
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        // On success the register page removes itself, which signals that the flow has returned to
        // login.
        TestServer.waitFor { !page.isAdded }
        TestServer.login(name, "New@2024")
        assertEquals(name, SPUtils.getInstance().getString("user"))

        // Clears earlier toasts, so the null check below only sees toasts from the second attempt.
        ShadowToast.reset()
        val again = login.register(name, "Other@2024")
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(again.isSupportVisible)
    }
}
