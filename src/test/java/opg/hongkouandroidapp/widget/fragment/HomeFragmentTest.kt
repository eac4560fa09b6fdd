/*
 * Tests the tasks tab from a fixed position read from the amap.location.lat and amap.location.lng
 * system properties, which are cleared after each test. Map mode must show only the first task in
 * mAdapter2 and one marker per task. List mode orders by urgency, the second tab re-sorts by
 * distance, and a row's detail button opens TaskDetailFragment. rowText at the bottom is shared
 * with other tests in this package.
 */
package opg.hongkouandroidapp.widget.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.view.HomeShell
import opg.putuoandroidapp.specify.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @After
    fun forgetLocation() {
        System.clearProperty("amap.location.lat")
        System.clearProperty("amap.location.lng")
    }

    @Test
    fun tasksNearMeByUrgencyThenByDistanceAndTheirDetail() {
        System.setProperty("amap.location.lat", "31.2700")
        System.setProperty("amap.location.lng", "121.4880")
        val home = openTasksTab(HomeShell())
        val urgency = listOf("紧急", "较急", "一般")
        // map mode: the most urgent task, and a numbered marker on the map for each task
        assertEquals(listOf(home.tasks[0]), home.mAdapter2.data)
        // Marker positions must follow the order of tasks exactly.
        assertEquals(home.tasks.map { LatLng(it.lat, it.lng) }, home.aMap!!.markers.map { it.position })
        // Each marker's object is its task's index: for three tasks the objects are 0, 1, 2.
        assertEquals(home.tasks.indices.toList(), home.aMap!!.markers.map { it.getObject() })

        home.view!!.findViewById<View>(R.id.layout_show).performClick()
        val byUrgency = home.mAdapter.data.map { it.name }
        // sortedBy is stable, so equality holds only if the names are already grouped 紧急, then 较急,
        // then 一般; a name missing from the list gets index -1 and would have to come first.
        assertEquals(byUrgency.sortedBy { urgency.indexOf(it) }, byUrgency)

        val tabs = home.tabLayout.getChildAt(0) as ViewGroup
        tabs.getChildAt(1).performClick()
        // Waits on both the sort flag and the first row, because the re-sorted data comes back
        // asynchronously.
        TestServer.waitFor { home.sortBy == "distance" && home.mAdapter.data.first().bizId == "GD0203" }
        // Each row must have a distance; toInt truncates, so 123.9 m becomes 123.
        val metres = home.mAdapter.data.map { it.distance!!.toInt() }
        assertEquals(metres.sorted(), metres)
        assertEquals("距您${metres[0]}米", row(home.mRecyclerView, 0).findViewById<TextView>(R.id.tv_distance).text)

        // 工单详情 opens over the shell
        row(home.mRecyclerView, 0).findViewById<View>(R.id.btn_detail).performClick()
        val detail = home.activity!!.page(TaskDetailFragment::class.java)
        assertEquals("工单详情", detail.view!!.findViewById<TextView>(R.id.page_title).text)
        assertEquals("工单号：GD0203", rowText(detail.mContent, 0))
    }
}

/**
 * Joins a row's name and value text with nothing between, e.g. "工单号：" and "GD0203" give
 * "工单号：GD0203".
 */
fun rowText(rows: ViewGroup, index: Int): String = rows.getChildAt(index).let {
    it.findViewById<TextView>(R.id.tv_name).text.toString() + it.findViewById<TextView>(R.id.tv_value).text
}
