/*
 * Opens the route guide over the home shell with a start and end point, an index and a committee
 * bean. It waits for the list's adapter, then checks the header row and the step rows. The
 * expected duration and step count are computed from the straight-line distance between the two
 * points, so moving either point needs no other change here. The map must show two markers.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.widget.TextView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.bean.handlebeans.CommitteeInfoBean
import opg.putuoandroidapp.specify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouteGuideFragmentTest {

    @Test
    fun theWalkToACommitteeShowsItsHeaderAndSteps() {
        // The end point lies north and east of the start, which is why every step reads 向东北步行.
        val start = LatLng(31.2651, 121.4902)
        val end = LatLng(31.2681, 121.4941)
        val page = openOverHome(RouteGuideFragment().apply {
            arguments = Bundle().apply {
                putParcelable("startPosition", start)
                putParcelable("endPosition", end)
                putString("index", "2")
                putSerializable("committeeInfoBean", CommitteeInfoBean().apply { address = "北苑街道春晖苑东门" })
            }
        })
        val list = page.guideInfoList
        TestServer.waitFor { list.adapter != null }
        val header = row(list, 0)
        assertEquals("北苑街道春晖苑东门", header.findViewById<TextView>(R.id.committee_name).text)
        assertEquals("2", header.findViewById<TextView>(R.id.committee_index).text)
        // the stand-in walks the straight line at 1.2 m/s, one step per 500 m begun
        val metres = AMapUtils.calculateLineDistance(start, end)
        // Seconds are round(metres / 1.2), then integer-divided by 60; for 600 m that is 500 s,
        // shown as 8分钟, with the remainder dropped.
        assertEquals("${Math.round(metres / 1.2) / 60}分钟", header.findViewById<TextView>(R.id.duration).text)
        // Row 0 is the header, so the steps are rows 1 to itemCount − 1.
        val steps = (1 until list.adapter!!.itemCount).map { row(list, it).findViewById<TextView>(R.id.route_info).text.toString() }
        // One step per 500 m begun: 501 m gives ceil(1.002) = 2 steps.
        assertEquals(Math.ceil(metres / 500.0).toInt(), steps.size)
        // The last step is passed as the message, so a failure shows its text.
        assertTrue(steps.last(), steps.all { it.startsWith("向东北步行") } && steps.last().endsWith("到达终点"))
        assertEquals(2, page.aMap.markers.size)
    }
}
