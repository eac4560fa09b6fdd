/*
 * Tests the grid pages reached from the home shell's menus. Under one app, its sub menus become
 * vertical tabs, each holding a couplet grid. Tapping a grid item opens either a map point page,
 * which is given the item and its parent menu id, or a screen of its own. Under the services menu,
 * an app that is not installed only raises a toast, and an unknown item opens nothing.
 */
package opg.hongkouandroidapp.widget.fragment

import android.view.View
import android.widget.TextView
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.bean.kotlin.MenuItemBean
import opg.hongkouandroidapp.view.HomeShell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CoupletFragmentTest {

    /**
     * RecyclerView.childCount counts only attached rows, so this reads the titles of rows that are
     * currently laid out.
     */
    private fun CoupletFragment.titles() = (0 until mRecyclerView.childCount).map {
        mRecyclerView.getChildAt(it).findViewById<TextView>(R.id.item_title).text.toString()
    }

    @Test
    fun theSubMenusOfAnAppAreVerticalTabsOfGridsAndAnItemOpensItsMapPoints() {
        val home = HomeShell()
        home.tap("城市感知")
        home.tap("网格事件")
        val grid = home.main.childFragmentManager.fragments.filterIsInstance<VerticalTabFragment>().single()
                .childFragmentManager.fragments.map { it as CoupletFragment }.single { it.menuId == 431 }
        TestServer.waitFor { grid.mRecyclerView.childCount > 0 }
        assertEquals(listOf("(消防支队)烟感事件", "(水务局)积水事件"), grid.titles())

        home.tap("(水务局)积水事件")
        val points = home.page(MapPointDisplayTypeFragment::class.java).arguments!!
        // The tapped item arrives as a parcelable and its parent menu id as an int.
        assertEquals(433, points.getParcelable<MenuItemBean>("menuItemBean")!!.menuId)
        assertEquals(431, points.getInt("parentMenuId"))
    }

    @Test
    fun underTheServicesMenuAnItemOpensItsOwnScreen_anAppNotInstalledOrAnUnknownItemOpensNothing() {
        val home = HomeShell()
        home.tap("便民应用")
        home.tap("问题上报")
        home.page(ProblemReportFragment::class.java)
        home.activity.onBackPressed()
        // The pop runs asynchronously, so the test waits until the report page is gone before
        // tapping again.
        TestServer.waitFor { home.activity.findFragment(ProblemReportFragment::class.java) == null }

        home.tap("智慧水务")
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast())
        val grid = home.activity.findFragment(CoupletFragment::class.java)!!
        // Swaps in a copy of the first item with an id of 399 and a new name, to show what a tap
        // on an unrecognised id does.
        grid.menuAdapter.setNewData(listOf(grid.menuItems.first().copy(menuId = 399, name = "未知")))
        home.tap("未知")
        // The back stack keeps a single entry, so tapping the unknown item started no new page.
        assertEquals(1, home.activity.supportFragmentManager.backStackEntryCount)
    }
}
