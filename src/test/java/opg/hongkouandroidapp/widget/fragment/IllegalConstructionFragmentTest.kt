/*
 * Opens IllegalConstructionFragment with classify "35", committeeId "111" and privilegeType "2",
 * then checks its title and both tabs. The first tab lists one case with status 未处理 and the second
 * one with status 已处理, each followed by the list's end footer. The rows helper reads each tab's
 * list straight from its pager page.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.widget.adapter.PagerFragmentAdapter
import opg.putuoandroidapp.specify.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IllegalConstructionFragmentTest {

    /** The texts of the tab's rows, with its footer's last. */
    private fun rows(page: IllegalConstructionFragment, tab: Int, column: Int): List<String> {
        // The tab's page is taken from the pager adapter's getItem and must be a HandleFragment.
        val list = ((page.viewPager.adapter as PagerFragmentAdapter).getItem(tab) as HandleFragment).recyclerView
        // More than one item means at least one data row plus the footer.
        TestServer.waitFor { list.adapter != null && list.adapter!!.itemCount > 1 }
        // Footer rows have no view with the column's ID, so the row's second child is read
        // instead; that is how "没有更多数据了..." appears as the last entry.
        return (0 until list.adapter!!.itemCount).map { i ->
            row(list, i).let { (it.findViewById<TextView>(column) ?: (it as ViewGroup).getChildAt(1) as TextView).text.toString() }
        }
    }

    @Test
    fun fireSafetyListsOpenCasesThenHandledOnesInItsTabs() {
        val page = openOverHome(IllegalConstructionFragment().apply {
            arguments = Bundle().apply {
                putString("classify", "35")
                putString("committeeId", "111")
                putString("privilegeType", "2")
            }
        })
        assertEquals("消防安全", page.view!!.findViewById<TextView>(R.id.page_title).text)
        assertEquals(listOf("状态：未处理", "没有更多数据了..."), rows(page, 0, R.id.status_tv))

        ((page.tab_layout.getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        // Tapping the second tab must move the pager to index 1.
        assertEquals(1, page.viewPager.currentItem)
        assertEquals(listOf("状态：已处理", "没有更多数据了..."), rows(page, 1, R.id.status_tv))
        // Only the first row is checked for its hint, since the last entry is the footer.
        assertEquals("查看详情", rows(page, 1, R.id.hint_tv)[0])
    }
}
