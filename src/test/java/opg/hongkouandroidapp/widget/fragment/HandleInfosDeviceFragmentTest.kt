package opg.hongkouandroidapp.widget.fragment

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.bean.handlebeans.HandleInfoBean
import opg.putuoandroidapp.specify.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HandleInfosDeviceFragmentTest {

    @Test
    fun aFireCaseShowsItsSensorAndVideoThenOpensItsHandling() {
        val page = openOverHome(HandleInfosDeviceFragment().apply {
            arguments = HandleInfosFragment.newInstance("1", "35", 210, "1", "0").arguments
        })
        TestServer.waitFor { page.propertyList.childCount > 0 }
        val rows = (0 until page.propertyList.childCount).associate { i ->
            page.propertyList.getChildAt(i).let {
                it.findViewById<TextView>(R.id.property_key).text.toString() to it.findViewById<TextView>(R.id.property_value).text.toString()
            }
        }
        assertEquals("860002", rows["传感器ID:"])
        assertEquals("未处理", rows["状态:"])

        // the case's video, turned to landscape by the player's fullscreen button
        assertEquals(View.VISIBLE, page.playVideo.visibility)
        assertEquals("http://cam.example.com/live/chunhui-5.m3u8", page.playVideo.url)
        page.playVideo.fullscreenButton.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.activity!!.requestedOrientation)

        page.singleHandleButton.performClick()
        val handling = page.activity!!.page(RefreshInfosFragment::class.java)
        assertEquals("860002", (handling.arguments!!.getSerializable("handleInfoBean") as HandleInfoBean).sensorId)
    }
}
