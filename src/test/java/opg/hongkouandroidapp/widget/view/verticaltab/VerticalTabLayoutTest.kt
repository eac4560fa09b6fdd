/*
 * Checks that a VerticalTabLayout fed by a three-title TabAdapter starts with the first tab
 * checked. Tapping one tab twice reports "selected" and then "reselected", moves the check to that
 * tab and recolours the titles. The NoScrollVerticalViewPager is linked only through the selection
 * listener, which sets its current item. So the pager follows the tabs only because the listener
 * sets it.
 */
package opg.hongkouandroidapp.widget.view.verticaltab

import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VerticalTabLayoutTest {
    private val context = RuntimeEnvironment.getApplication()
    private val names = listOf("消防", "排水", "路灯")

    @Test
    fun tappingATabChecksItAndSwitchesThePage() {
        val pager = NoScrollVerticalViewPager(context)
        // Each page is a TextView added to the container and returned as its own key, which the
        // identity test in isViewFromObject relies on.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = names.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int) = TextView(context).also { container.addView(it) }
        }
        val tabs = VerticalTabLayout(context)
        tabs.setTabAdapter(object : TabAdapter {
            override fun getCount() = names.size
            override fun getIcon(position: Int): QTabView.TabIcon? = null
            override fun getBadge(position: Int) = 0
            // Blue is the checked colour and gray the unchecked one, as the colour assertion below
            // shows.
            override fun getTitle(position: Int) = QTabView.TabTitle.Builder(context)
                .setContent(names[position]).setTextSize(12).setTextColor(Color.BLUE, Color.GRAY).build()
            override fun getBackground(position: Int) = 0
        })
        val events = mutableListOf<String>()
        tabs.addOnTabSelectedListener(object : VerticalTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabView, position: Int) {
                events += "selected $position"
                pager.currentItem = position
            }
            override fun onTabReselected(tab: TabView, position: Int) {
                events += "reselected $position"
            }
        })
        // The layout's first child holds one QTabView per position, and each tab's title TextView
        // is that tab's first child.
        val strip = tabs.getChildAt(0) as ViewGroup
        fun tab(i: Int) = strip.getChildAt(i) as QTabView
        fun titleColour(i: Int) = (tab(i).getChildAt(0) as TextView).currentTextColor

        assertEquals(listOf(true, false, false), (0..2).map { tab(it).isChecked })
        tab(2).performClick()
        // A tap on the tab that is already checked goes to onTabReselected, so the pager is not
        // set again.
        tab(2).performClick()

        assertEquals(listOf("selected 2", "reselected 2"), events)
        assertEquals(listOf(false, false, true), (0..2).map { tab(it).isChecked })
        assertEquals(listOf(Color.GRAY, Color.BLUE), listOf(titleColour(0), titleColour(2)))
        assertEquals(2, pager.currentItem)
    }
}
