/*
 * Robolectric tests for the device case page, each opening the seeded case from fireCase over the
 * home screen and polling TestServer.waitFor for whatever the page loads in the background. The
 * first test reads the property rows, drives the video player and its fullscreen button, and
 * follows the single-handle button into RefreshInfosFragment to send a form with a photo. The
 * second makes the detail request fail twice and checks that no handling page opens; the third
 * destroys the activity before the detail arrives. The "multiimage.files" property is cleared
 * after every test so it cannot carry into the next one.
 */
package opg.hongkouandroidapp.widget.fragment

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.bean.handlebeans.HandleInfoBean
import opg.hongkouandroidapp.view.HomeActivity
import opg.putuoandroidapp.specify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HandleInfosDeviceFragmentTest {

    @After
    fun forgetPhotos() {
        System.clearProperty("multiimage.files")
    }

    /** The seeded fire case GD0210, open and handed to no one yet. */
    private fun fireCase() = HandleInfosDeviceFragment().apply {
        // Only the argument bundle built by HandleInfosFragment.newInstance is copied onto a fresh
        // HandleInfosDeviceFragment, so the device page reads the same keys and values.
        arguments = HandleInfosFragment.newInstance("1", "35", 210, "1", "0").arguments
    }

    @Test
    fun aFireCaseShowsItsSensorAndVideoThenOpensItsHandling() {
        holdAPhoto()
        val page = openOverHome(fireCase())
        TestServer.waitFor { page.propertyList.childCount > 0 }
        // associate maps each row's label text to its value text; if two rows share a label, the
        // later row's value wins.
        val rows = (0 until page.propertyList.childCount).associate { i ->
            page.propertyList.getChildAt(i).let {
                it.findViewById<TextView>(R.id.property_key).text.toString() to it.findViewById<TextView>(R.id.property_value).text.toString()
            }
        }
        assertEquals("860002", rows["传感器ID:"])
        assertEquals("未处理", rows["状态:"])

        // the case's first video (it has two), turned to landscape by the player's fullscreen button
        assertEquals(View.VISIBLE, page.playVideo.visibility)
        assertEquals("http://cam.example.com/live/chunhui-5.m3u8", page.playVideo.url)
        page.playVideoButton.performClick()
        // The play button starts an activity whose data string is the player's URL;
        // nextStartedActivity takes that intent off the shadow's queue.
        assertEquals(page.playVideo.url, shadowOf(page.activity).nextStartedActivity.dataString)
        shadowOf(Looper.getMainLooper()).idle() // butterknife takes the next tap once its debounce has run
        page.playVideo.fullscreenButton.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.activity!!.requestedOrientation)

        page.singleHandleButton.performClick()
        val handling = page.activity!!.page(RefreshInfosFragment::class.java)
        // The bean passed to the handling page must carry the same sensor ID as the row shown
        // above.
        assertEquals("860002", (handling.arguments!!.getSerializable("handleInfoBean") as HandleInfoBean).sensorId)
        // its form has no status to pick (the 119 button instead), and is sent
        row(handling.imgRecyclerView, 0).findViewById<View>(R.id.get_image).performClick()
        pickPhotos(page.activity!!)
        handling.commitBtn.performClick()
        // Polls until the success toast appears, since the form is sent asynchronously.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "信息更新成功" }
    }

    @Test
    fun aDetailThatFailsToLoadSaysSoAndOpensNoHandling() {
        // an HTTP error, then an answer cut off (a network error)
        for (status in listOf(500, 0)) {
            TestServer.start().failNext("appInterface/getDetailById.do", status)
            // Without the reset, the toast from the first pass would satisfy the wait in the
            // second pass at once.
            ShadowToast.reset()
            val page = openOverHome(fireCase())
            TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "加载失败" }
            page.singleHandleButton.performClick()
            // Idling runs any fragment transaction the click posted, so a null result means no
            // handling page was started, not that one was still queued.
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(page.activity!!.supportFragmentManager.fragments.firstOrNull { it is RefreshInfosFragment })
        }
    }

    @Test
    fun closingTheAppBeforeTheDetailArrivesIsFine() {
        TestServer.login()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val page = fireCase()
        home.get().page(MainFragment::class.java).start(page)
        Handler(Looper.getMainLooper()).post { home.pause().stop().destroy() } // at once, before the detail comes
        // The page must still record its detail after its activity has been destroyed, without
        // throwing on the way.
        TestServer.waitFor { page.detail != null }
    }
}
