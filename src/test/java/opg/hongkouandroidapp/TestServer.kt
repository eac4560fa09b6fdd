package opg.hongkouandroidapp

import android.os.Looper
import butterknife.internal.DebouncingOnClickListener
import com.alibaba.android.arouter.launcher.ARouter
import com.calleza.developer.cpk.utils.MD5Utils
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.stubserver.StubServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.util.concurrent.TimeUnit

/**
 * The stand-in server the tests run the app against: started once, on the port of the app's setting app.server
 * (set by the build).
 */
object TestServer {
    val server: StubServer by lazy { StubServer.start(URI(System.getProperty("app.server")).port) }

    /**
     * Call first in a test of the app: starts the server, and starts ARouter again with this test's application
     * (it keeps the first one it was started with in statics, and Robolectric makes a new one for each test).
     */
    fun start(): StubServer {
        for (router in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            router.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        ARouter.init(RuntimeEnvironment.getApplication())
        // butterknife takes no click until a runnable it posts runs: one a test ended before would leave clicks off
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
        return server
    }

    /** Runs the main looper until [done] holds: the app's calls answer on other threads and post back to it. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; last toast: " + ShadowToast.getTextOfLatestToast() }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /**
     * Signs in as the login screen does (the keyboard sends the MD5 of the password) and keeps what it keeps, so a
     * test can start behind the login; the token is stored by the app's own response interceptor.
     */
    fun login(loginName: String = "zhangwei", password: String = "Grid@2024") {
        start()
        val user = ApiClient.instance.kotlinService.login(
                mapOf("loginName" to loginName, "password" to MD5Utils.md5Hex(password), "platformId" to "3"))
                .blockingFirst().Data.resultObject
        SPUtils.getInstance().put("user", loginName)
        SPUtils.getInstance().put("isLogin", true)
        SPUtils.getInstance().put("areaId", user.belongAreaId)
        SPUtils.getInstance().put("userId", user.userId)
        SPUtils.getInstance().put("realName", user.realName)
    }
}
