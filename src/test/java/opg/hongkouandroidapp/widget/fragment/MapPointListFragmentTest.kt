/*
 * Opens 烟感事件 under menu 431 and checks its four status counts on the map page. It then switches to
 * the list through display_type, filters by status with the picker and sorts by alarm time. The
 * ids lambda reads the adapter again at each call, so it always reflects the current filter and
 * order.
 */
package opg.hongkouandroidapp.widget.fragment

import android.view.View
import android.widget.TextView
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.widget.fragment.MapPointFragmentTest.Companion.openMapMenuItem
import opg.hongkouandroidapp.widget.view.SelectTypeRadioButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapPointListFragmentTest {

    @Test
    fun theListOfGridEventsFiltersByTheChosenStatusAndSortsByAlarmTime() {
        val home = openMapMenuItem(431, "烟感事件")
        val map = home.findFragment(MapPointFragment::class.java).requireView()
        val text = { id: Int -> map.findViewById<TextView>(id).text.toString() }
        // Each name is joined to its count with nothing between, and the four pairs are joined by
        // spaces.
        assertEquals("报警未接单(1) 接单未处置(0) 处置未结案(0) 超时(1)", listOf(
                R.id.num1_tv_name to R.id.num1_tv_num, R.id.num2_tv_name to R.id.num2_tv_num,
                R.id.num3_tv_name to R.id.num3_tv_num, R.id.num4_tv_name to R.id.num4_tv_num)
                .joinToString(" ") { text(it.first) + text(it.second) })

        // display_type switches the parent from map to list.
        home.findFragment(MapPointDisplayTypeFragment::class.java).requireView().findViewById<View>(R.id.display_type).performClick()
        TestServer.waitFor { home.findFragment(MapPointListFragment::class.java)?.adapter != null }
        val list = home.findFragment(MapPointListFragment::class.java)
        val ids = { list.adapter!!.data.map { it.id } }
        // Unfiltered, the list keeps the order 101, 102, 103, 104.
        assertEquals(listOf(101, 102, 103, 104), ids())

        val status = list.requireView().findViewById<SelectTypeRadioButton>(R.id.select_status)
        status.performClick()
        val picker = list.selectFragment!!
        // Returns null until the picker has bound that row, so the wait below polls for it.
        val row = { i: Int -> picker.problemTypeList.findViewHolderForAdapterPosition(i)?.itemView }
        // Row 4 existing means all five choices are bound.
        TestServer.waitFor { row(4) != null }
        assertEquals(listOf("全部", "报警未接单", "接单未处置", "处置未结案", "超时"),
                (0..4).map { row(it)!!.findViewById<TextView>(R.id.select_type_text).text.toString() })
        // Choosing 超时 must keep only 103, set the button's label and hide the picker.
        row(4)!!.performClick()
        assertEquals(listOf(103), ids())
        assertEquals("超时", status.text.toString())
        assertTrue(picker.isHidden)

        status.performClick()
        // 全部 restores all four events.
        row(0)!!.performClick()
        assertEquals(listOf(101, 102, 103, 104), ids())
        val byTime = list.requireView().findViewById<TextView>(R.id.order_by_time)
        byTime.performClick()
        // The first tap orders 103, 104, 102, 101; the second gives exactly the reverse, so each
        // tap flips the direction.
        assertEquals(listOf(103, 104, 102, 101), ids())
        byTime.performClick()
        assertEquals(listOf(101, 102, 104, 103), ids())
    }
}
