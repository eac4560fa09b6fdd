/*
 * Opens the route to the first nearby task through its btn_go, then checks the distance and the
 * walking time derived from the straight-line distance. It switches to the driving tab and checks
 * the new time, the polyline and the first step. The page's btn_handle then opens
 * TaskDetailFragment titled 开始处理 for the same task.
 */
package opg.hongkouandroidapp.widget.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import opg.hongkouandroidapp.TestServer
import opg.putuoandroidapp.specify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationFragmentTest {

    @Test
    fun theRouteToATaskShowsItsTimeDistanceAndSteps() {
        TestServer.login()
        val home = openTasksNearMe()
        val task = home.tasks[0]
        row(home.mRecyclerView2, 0).findViewById<View>(R.id.btn_go).performClick()
        val nav = home.activity!!.page(NavigationFragment::class.java)
        TestServer.waitFor { nav.mRecyclerView.adapter!!.itemCount > 0 }
        // the stand-in's route is the straight line, walked at 1.2 m/s
        val metres = AMapUtils.calculateLineDistance(home.currentLatLng, LatLng(task.lat, task.lng))
        assertEquals("${metres.toInt()}米", nav.distanceTv.text)
        // Math.round on a Double gives a Long, so /60 truncates: 1200 m / 1.2 = 1000 s, then 1000
        // / 60 = "16 分钟".
        assertEquals("${Math.round(metres / 1.2) / 60} 分钟", nav.timeTv.text)

        // 驾车: the same way at 10 m/s, drawn on the map
        ((nav.tabLayout.getChildAt(0) as ViewGroup).getChildAt(2)).performClick()
        // With the same 1200 m: 1200 / 10 = 120 s, giving "2 分钟".
        TestServer.waitFor { nav.timeTv.text == "${Math.round(metres / 10.0) / 60} 分钟" }
        assertTrue(nav.mMapView.map.polylines.isNotEmpty())
        // The first step's text must start with 向.
        assertTrue(row(nav.mRecyclerView, 0).findViewById<TextView>(R.id.route_info).text.startsWith("向"))

        nav.view!!.findViewById<View>(R.id.btn_handle).performClick()
        val form = home.activity!!.page(TaskDetailFragment::class.java)
        assertEquals("开始处理", form.view!!.findViewById<TextView>(R.id.page_title).text)
        assertEquals("工单号：${task.bizId}", rowText(form.mContent, 0))
    }
}
