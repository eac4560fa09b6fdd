/*
 * Checks HomeActivity as a signed-in user sees it, through HomeShell: tabs and drawer, back
 * handling, logout and the version check. Before each shell starts, the installed version code is
 * rewritten in the package manager, and the update check compares it with the server's version.
 * Per these tests, 2 gets no dialog, 1 an optional offer and 0 a mandatory one. The location
 * address is set through a system property and cleared after each test so it does not carry over.
 */
package opg.hongkouandroidapp.view

import android.content.Intent
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.GravityCompat
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.location.AMapLocationClient
import com.liulishuo.okdownload.OkDownloadProvider
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.utilslibrary.util.SPUtils
import opg.hongkouandroidapp.widget.fragment.CoupletFragment
import opg.hongkouandroidapp.widget.fragment.HomeFragment
import opg.hongkouandroidapp.widget.fragment.SearchFragment
import opg.hongkouandroidapp.widget.fragment.StatisticsFragment
import opg.hongkouandroidapp.widget.fragment.UserFragment
import opg.hongkouandroidapp.widget.fragment.VerticalTabFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun settingsBack() {
        System.clearProperty(AMapLocationClient.PROPERTY_ADDRESS)
    }

    /** The app as installed at this version code (the manifest says 1; the server publishes 2, and needs 1 at least). */
    private fun installedAs(versionCode: Int) {
        // Writes into the package info the app reads back for its own version code.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = versionCode
    }

    /** The update dialog once shown, or null if none shows within [millis]. */
    private fun updateDialog(millis: Long = 9_000): MaterialDialog? {
        val end = System.currentTimeMillis() + millis
        val shown = { ShadowDialog.getShownDialogs().lastOrNull { it is MaterialDialog && it.isShowing } as MaterialDialog? }
        // Stops when a dialog shows or the deadline passes, so no dialog returns null instead of
        // failing.
        TestServer.waitFor { shown() != null || System.currentTimeMillis() > end }
        return shown()
    }

    @Test
    fun theHomeShellHasTheServersAppsAsTabsMyInfoInTheDrawerAndTheAddressAsTitle() {
        System.setProperty(AMapLocationClient.PROPERTY_ADDRESS, "北苑街道示范路12号")
        // At the published version no update dialog covers the shell.
        installedAs(2)
        val home = HomeShell()
        val pages = home.main.mViewPager.adapter as FragmentPagerAdapter
        // Five tabs in server order; the next check pairs each title with its fragment class.
        assertEquals(listOf("首页", "任务", "城市感知", "便民应用", "我的"), (0 until pages.count).map { pages.getPageTitle(it) })
        assertEquals(listOf(StatisticsFragment::class.java, HomeFragment::class.java, VerticalTabFragment::class.java,
                CoupletFragment::class.java, UserFragment::class.java), (0 until pages.count).map { pages.getItem(it).javaClass })
        home.openDrawer()
        // The drawer's user info comes from a request, so this waits until the name is filled.
        TestServer.waitFor { home.main.nameTv.text.isNotEmpty() }
        assertEquals(listOf("张伟", "13800000001", "120分"),
                listOf(home.main.nameTv, home.main.phoneTv, home.main.creditsTv).map { it.text.toString() })
        assertEquals("北苑街道示范路12号", home.main.view!!.findViewById<TextView>(R.id.page_title).text.toString())
        // Back first closes the open drawer; settle draws frames until the slide has ended.
        home.activity.onBackPressed()
        home.settle { !home.main.mDrawer.isDrawerVisible(GravityCompat.START) }

        home.tap("搜索")
        home.page(SearchFragment::class.java)
        home.activity.onBackPressed()
        TestServer.waitFor { home.activity.findFragment(SearchFragment::class.java) == null }
        // On the home page the first back only shows press_again_exit; the second back finishes.
        home.activity.onBackPressed()
        assertEquals(app.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(home.activity.isFinishing)
        home.activity.onBackPressed()
        assertTrue(home.activity.isFinishing)
    }

    @Test
    fun loggingOutFromTheDrawerForgetsTheSessionAndOpensLoginAlone() {
        installedAs(2)
        val home = HomeShell()
        home.openDrawer()
        // The logout row is looked up only under the drawer's child at index 1.
        home.tap("退出登录", home.main.mDrawer.getChildAt(1))
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // CLEAR_TASK with NEW_TASK leaves login as the only activity in its task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, login.flags)
        // The session ends with isLogin false and userId -1, while the account name stays saved.
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"))
        assertEquals(-1, SPUtils.getInstance().getInt("userId"))
        assertEquals("zhangwei", SPUtils.getInstance().getString("user"))   // the drawer's logout keeps the account
    }

    @Test
    fun aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller_theSameVersionIsNot() {
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)   // Android starts the library's provider with the app
        ShadowStatFs.registerStats(app.filesDir, 1024, 1024, 1024)   // and the device has room for the package
        installedAs(1)
        HomeShell()
        // Installed as 1, the app is offered version 1.1.0 with its change notes.
        val dialog = updateDialog()!!
        assertTrue(dialog.contentView!!.text.startsWith("版本号：1.1.0\n更新内容：修复已知问题"))
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        val ended = { shadowOf(app).peekNextStartedActivity() != null || ShadowToast.showedToast("下载出错了") }
        // Waits up to three rounds for the installer intent or the error toast; runCatching
        // swallows a round that times out.
        repeat(3) { if (!ended()) runCatching { TestServer.waitFor(ended) } }   // a download takes its time
        assertFalse(ShadowToast.showedToast("下载出错了"))
        // The download dialog is the last MaterialDialog that carries a progress bar.
        val downloading = ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last { it.progressBar != null }
        assertTrue(!downloading.isIndeterminateProgress && downloading.currentProgress > 0)   // the bar shows the percentage
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The file reaches the installer as a FileProvider content URI, not a file path.
        assertEquals("opg.putuoandroidapp.specify.fileprovider", install.data!!.authority)
        // Exactly one file is in files/download, and the URI's last segment names it.
        val apk = File(app.filesDir, "download").listFiles()!!.single()
        assertEquals(install.data!!.lastPathSegment, apk.name)
        // The file is a zip holding README.txt, i.e. the package the server served.
        assertNotNull(ZipFile(apk).getEntry("README.txt"))

        installedAs(2)
        HomeShell()
        // At the published version, no dialog shows within 1.5 seconds.
        assertNull(updateDialog(1500))
    }

    @Test
    fun decliningAMandatoryUpdateClosesTheApp_anOptionalOneDoesNot() {
        installedAs(1)
        val optional = HomeShell().activity
        // Declining an optional update leaves the app open.
        updateDialog()!!.getActionButton(DialogAction.NEGATIVE).performClick()
        assertFalse(optional.isFinishing)

        // 0 is below the server's minimum of 1, so this update is mandatory.
        installedAs(0)
        val mandatory = HomeShell().activity
        updateDialog()!!.getActionButton(DialogAction.NEGATIVE).performClick()
        // Declining the mandatory update finishes its activity, and the optional one is finished
        // too.
        assertTrue(mandatory.isFinishing && optional.isFinishing)
    }
}
