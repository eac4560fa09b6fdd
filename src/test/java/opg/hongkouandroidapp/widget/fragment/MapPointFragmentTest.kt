/*
 * Tests the map page reached from home through the third main tab, a vertical menu tab and one
 * item of its grid. The companion helpers walk the whole fragment tree, rebuild a fragment's view
 * in place, and collect every text under a view. openMapMenuItem signs in and navigates step by
 * step, waiting at each step because pagers, grids and the map fill asynchronously, and returns
 * the home activity once the map has at least one multipoint overlay. The tests check status
 * counts and point layers, a tapped point's details and log, that a rebuilt view keeps one map and
 * redraws once per fix, and video playback for a resource point.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.TextureMapView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.bean.kotlin.MapBean
import opg.hongkouandroidapp.bean.kotlin.SensorLog
import opg.hongkouandroidapp.view.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapPointFragmentTest {
    companion object {
        /**
         * Depth-first: each fragment is followed by its descendants, and children are read only
         * from fragments that are added.
         */
        fun all(fm: FragmentManager): List<Fragment> =
                fm.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }

        /** The view goes and comes back while the fragment stays, as a pager does with a page it keeps. */
        fun rebuildView(f: Fragment) {
            // commitNow runs each transaction synchronously, so the old view is destroyed before
            // the new one is created; the fragment instance itself is kept.
            f.fragmentManager!!.beginTransaction().detach(f).commitNow()
            f.fragmentManager!!.beginTransaction().attach(f).commitNow()
            // Idling runs work the new view posted while being created.
            shadowOf(Looper.getMainLooper()).idle()
        }

        /**
         * Depth-first in child order; only TextViews with non-null text contribute, which includes
         * subclasses such as buttons.
         */
        fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
                else listOfNotNull((v as? TextView)?.text?.toString())

        /** Signed in, from home: tab 城市感知, the vertical tab of menu [parent], its item [name]; the map page once it has points. */
        fun openMapMenuItem(parent: Int, name: String): HomeActivity {
            TestServer.login()
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            TestServer.waitFor { home.findFragment(MainFragment::class.java)?.mViewPager?.adapter != null }
            // Index 2 selects the third main tab.
            home.findFragment(MainFragment::class.java).mViewPager.currentItem = 2
            val tabs = { home.findFragment(VerticalTabFragment::class.java)?.getCachedView(R.id.vertical_viewpager) as ViewPager? }
            TestServer.waitFor { tabs()?.adapter != null }
            // The menu ID picks the vertical tab: 301 gives 0, 431 gives 1, 450 gives 2; any other
            // ID gives -1.
            tabs()!!.currentItem = listOf(301, 431, 450).indexOf(parent)
            // A lambda, so each call searches the fragment tree again and finds whichever matching
            // CoupletFragment currently exists.
            val grid = { all(home.supportFragmentManager).filterIsInstance<CoupletFragment>().first { it.arguments!!.getInt("menuId") == parent } }
            // If no item has the name, indexOfFirst gives -1, the lookup returns null and the wait
            // below keeps polling.
            val item = { grid().mRecyclerView.findViewHolderForAdapterPosition(grid().menuItems.indexOfFirst { it.name == name }) }
            TestServer.waitFor { grid().menuItems.isNotEmpty() && item() != null }
            item()!!.itemView.performClick()
            TestServer.waitFor { home.findFragment(MapPointFragment::class.java)?.view != null }
            val map = home.findFragment(MapPointFragment::class.java).requireView().findViewById<TextureMapView>(R.id.map).map
            // Returns only after points have been drawn, so callers can read overlays straight
            // away.
            TestServer.waitFor { map.multiPointOverlays.isNotEmpty() }
            return home
        }
    }

    @Test
    fun aMapItemShowsItsPointsByStatusAndATappedPointItsDetailsAndLog() {
        val home = openMapMenuItem(301, "积水")
        val view = home.findFragment(MapPointFragment::class.java).requireView()
        val text = { id: Int -> view.findViewById<TextView>(id).text.toString() }
        val mapView = view.findViewById<TextureMapView>(R.id.map)
        // the water sensors: two normal, one alarm, none lost; a layer for each status that has points
        assertEquals("正常(2) 报警(1) 失联(0)", "${text(R.id.num1_tv_name)}${text(R.id.num1_tv_num)} " +
                "${text(R.id.num2_tv_name)}${text(R.id.num2_tv_num)} ${text(R.id.num3_tv_name)}${text(R.id.num3_tv_num)}")
        // The page title comes from the parent MapPointDisplayTypeFragment, not from the map page.
        assertEquals("积水", home.findFragment(MapPointDisplayTypeFragment::class.java).requireView()
                .findViewById<TextView>(R.id.page_title).text.toString())
        // Waits for the status icon before reading layers.
        TestServer.waitFor { view.findViewById<ImageView>(R.id.num2_iv).drawable != null }
        // The first two overlays are the normal and alarm layers; 失联 has no points, so it has no
        // layer.
        val layers = mapView.map.multiPointOverlays.take(2)
        assertEquals(listOf(listOf("示范路下立交积水", "新河桥积水点"), listOf("湖滨路积水点")),
                layers.map { layer -> layer.items.map { (it.`object` as MapBean).name } })

        // Taps the only point of the alarm layer, 湖滨路积水点.
        mapView.map.tapMultiPoint(layers[1].items[0])
        // Both the info window text and the address load separately, so the wait covers both.
        TestServer.waitFor { "传感器id:860005" in texts(mapView) && text(R.id.tv_address).isNotEmpty() }
        assertTrue("传感器状态:报警" in texts(mapView))
        assertEquals("南湖街道湖滨路与南湖路交叉口", text(R.id.tv_address))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layout_content).visibility)
        // single() fails unless exactly one SearchListFragment exists in the whole tree.
        val log = all(home.supportFragmentManager).filterIsInstance<SearchListFragment>().single().searchAdapter
        TestServer.waitFor { log.data.isNotEmpty() }
        // The log entry's key must end with the alarm, the reading and the voltage, joined by
        // ",,".
        assertTrue((log.data.single() as SensorLog).key.endsWith("报警,,数值：25cm,,电压：3.5V"))
    }

    @Test
    fun aRebuiltPageKeepsItsOneMapWhichDrawsThePointsOnItsNewViewOnceForEachFix() {
        val home = openMapMenuItem(301, "积水")
        val type = home.findFragment(MapPointDisplayTypeFragment::class.java)
        // Rebuilds the display-type fragment's view while the map page instance stays.
        rebuildView(type)
        val page = all(home.supportFragmentManager).filterIsInstance<MapPointFragment>().single()
        val mapView = type.requireView().findViewById<TextureMapView>(R.id.map)
        // Identity check: the map found through the parent and the one found through the page must
        // be the same object.
        assertTrue(mapView === page.requireView().findViewById<TextureMapView>(R.id.map))
        TestServer.waitFor { mapView.map.multiPointOverlays.isNotEmpty() }
        // Keeps the list as it was before the next fix.
        val layers = mapView.map.multiPointOverlays
        page.updateLocation(mapView.map.myLocation) // the next fix
        // Waits until the overlay list no longer equals the old one, i.e. the points were drawn
        // again.
        TestServer.waitFor { mapView.map.multiPointOverlays != layers }
        // Same count after redrawing means the points replaced the old layers rather than being
        // added on top.
        assertEquals(layers.size, mapView.map.multiPointOverlays.size)
    }

    @Test
    fun aResourcePointShowsItsPropertiesAndPlaysItsVideo() {
        val home = openMapMenuItem(450, "消防栓")
        // For a resource menu item the list toggle is hidden.
        assertEquals(View.GONE, home.findFragment(MapPointDisplayTypeFragment::class.java).requireView()
                .findViewById<View>(R.id.display_type).visibility)
        val view = home.findFragment(MapPointFragment::class.java).requireView()
        val mapView = view.findViewById<TextureMapView>(R.id.map)
        // Picks the point by name from the first overlay; first throws if it is missing.
        mapView.map.tapMultiPoint(mapView.map.multiPointOverlays[0].items.first { (it.`object` as MapBean).name == "消防栓XF-002" })
        TestServer.waitFor { "编号:XF-002" in texts(mapView) }
        val player = view.findViewById<StandardGSYVideoPlayer>(R.id.video_player)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layout_video).visibility)
        assertEquals("http://cam.example.com/live/xf-002.m3u8", player.url)
        // The player must already be playing without a tap.
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
    }
}
