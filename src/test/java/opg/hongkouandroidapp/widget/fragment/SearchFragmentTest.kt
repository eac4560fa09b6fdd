/*
 * Tests the sensor search and scan pages opened from the home page's buttons. A typed ID fills the
 * detail rows, address, marker and history list. When the view is rebuilt, the next search lands
 * on the new map and the old map stops getting location fixes. A scanned code vibrates and
 * forwards to the search page. An empty or unknown ID shows its message and no result. open()
 * signs in and taps a main-page button, rows() turns the detail page's children into
 * name-plus-value strings, and searchFor() types an ID, taps search and idles.
 */
package opg.hongkouandroidapp.widget.fragment

import android.content.Context
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import me.yokeyword.fragmentation.SupportFragment
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.view.HomeActivity
import opg.putuoandroidapp.specify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    /**
     * Set by open(), which every test calls first.
     */
    private lateinit var home: HomeActivity

    /** Signs in, opens home and taps the home page's [button]; the page it opens. */
    private fun <T : SupportFragment> open(button: Int, page: Class<T>): T {
        TestServer.login()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        TestServer.waitFor { home.findFragment(MainFragment::class.java)?.view != null }
        // The button is tapped only after the main page has a view, since building the activity
        // starts that page asynchronously.
        home.findFragment(MainFragment::class.java).view!!.findViewById<View>(button).performClick()
        TestServer.waitFor { home.findFragment(page)?.view != null }
        return home.findFragment(page)
    }

    /**
     * Each child gives its tv_name text followed by its tv_value text, e.g. "状态:" + "报警" →
     * "状态:报警".
     */
    private fun rows() = home.findFragment(SearchDetailFragment::class.java).mContent.let { c ->
        (0 until c.childCount).map { c.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() +
                c.getChildAt(it).findViewById<TextView>(R.id.tv_value).text }
    }

    private fun searchFor(search: SearchFragment, id: String) {
        search.searchEdt.setText(id)
        search.view!!.findViewById<View>(R.id.btn_search).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the button takes the next click once its debounce is posted back
    }

    @Test
    fun aTypedSensorIdShowsItsMarkerAddressStatusRowsAndHistory() {
        val search = open(R.id.btn_search, SearchFragment::class.java)
        searchFor(search, "860001")
        // The search answer arrives asynchronously, so the rows are empty until it comes.
        TestServer.waitFor { rows().isNotEmpty() }
        assertEquals("阳光小区3号楼烟感", home.findFragment(SearchDetailFragment::class.java).titleTv.text.toString())
        assertEquals(listOf("所属街道:北苑街道", "所属片区:北苑第一片区", "所属居委会:阳光居委", "状态:报警"), rows())
        assertEquals("北苑街道阳光小区3号楼", search.addressTv.text.toString())
        assertEquals(View.VISIBLE, search.searchDetailLayout.visibility)
        assertEquals(31.2651, search.mMapView.map.markers.single().position.latitude, 1e-9)
        // The history list holds two entries for this sensor.
        assertEquals(2, home.findFragment(SearchListFragment::class.java).mRecyclerView.adapter!!.itemCount)
    }

    @Test
    fun aRebuiltViewShowsTheNextSearchOnItsNewMapAndTheOldMapStopsLocating() {
        val search = open(R.id.btn_search, SearchFragment::class.java)
        // The old map is kept before the rebuild so the test can still read its location
        // afterwards.
        val old = search.mMapView.map
        // Waiting for a first fix shows that the old map was locating before its view was
        // replaced.
        TestServer.waitFor { old.myLocation != null }
        MapPointFragmentTest.rebuildView(search)
        // Set after the rebuild, so any fix reported from now on carries latitude 31.3.
        System.setProperty("amap.location.lat", "31.3")
        try {
            searchFor(search, "860001")
            TestServer.waitFor { rows().isNotEmpty() }
            assertEquals(31.2651, search.mMapView.map.markers.single().position.latitude, 1e-9)
            // Advances main-looper time by 3 s, enough for further location updates to reach any
            // map still listening.
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
            // The old map still holds 31.2304, not 31.3, so it received no fix after the rebuild.
            assertEquals(31.2304, old.myLocation.latitude, 1e-9)
        } finally {
            System.clearProperty("amap.location.lat")
        }
    }

    @Test
    fun aScannedCodeVibratesAndOpensTheSearchForIt() {
        val scan = open(R.id.btn_scan, ScanFragment::class.java)
        // Feeds the code to the scanner view as if it had been read from the camera.
        scan.mScannerView.scanText("860004")
        TestServer.waitFor { home.findFragment(SearchDetailFragment::class.java)?.mContent?.childCount ?: 0 > 0 }
        val search = home.findFragment(SearchFragment::class.java)
        assertEquals("860004", search.searchEdt.text.toString())
        assertEquals("北苑街道示范路下立交", search.addressTv.text.toString())
        // A scan makes the device vibrate for exactly 200 ms.
        assertEquals(200L, shadowOf(home.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds)
        // The scan page removes itself once it has handed the code to search.
        assertNull(home.findFragment(ScanFragment::class.java))
    }

    @Test
    fun anEmptyOrUnknownIdShowsItsMessageAndNoResult() {
        val search = open(R.id.btn_search, SearchFragment::class.java)
        // An empty ID is refused before any request, so the toast is already there after the idle.
        searchFor(search, "")
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast())
        // Reset so the wait below is satisfied only by the toast for the unknown ID.
        ShadowToast.reset()
        searchFor(search, "999999")
        TestServer.waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast())
        // No result means the detail layout stays hidden and the map gets no marker.
        assertEquals(View.GONE, search.searchDetailLayout.visibility)
        assertEquals(0, search.mMapView.map.markers.size)
    }
}
