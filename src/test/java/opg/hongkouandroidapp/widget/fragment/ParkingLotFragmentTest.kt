/*
 * Drives the parking-lot page in a Robolectric home activity against the test server, with the
 * device location set through two system properties. The test signs in, starts the page from the
 * main fragment, and waits for the map's multi-point overlay to hold three lots and for a location
 * fix. It then taps one lot by name and checks every text of the detail panel, including the
 * distance. Navigation is tried twice: with no map app installed it only shows a toast, and once
 * the package is installed it starts a route intent to that lot. Rebuilding the view then checks
 * that the new map loads its own lots.
 */
package opg.hongkouandroidapp.widget.fragment

import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.bean.kotlin.ApplyBean
import opg.hongkouandroidapp.view.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ParkingLotFragmentTest {

    @Test
    fun aTappedLotShowsItsSpacesAndDistanceAndNavigatesOnlyWithTheMapApp() {
        // 0.009° due south of lot 1 (31.2655, 121.4925): 1000.75 m
        System.setProperty("amap.location.lat", "31.2565")
        System.setProperty("amap.location.lng", "121.4925")
        // The finally block clears both properties even when an assertion fails, so later tests
        // see the default location.
        try {
            TestServer.login()
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            // as the menu grid's item 314 does
            home.findFragment(MainFragment::class.java).start(ParkingLotFragment.newInstance(Bundle().apply { putString("title", "停车场") }))
            // Starting a page goes through the fragment stack asynchronously, so the page is only
            // ready once it reports resumed.
            TestServer.waitFor { home.findFragment(ParkingLotFragment::class.java)?.isResumed == true }
            val lots = home.findFragment(ParkingLotFragment::class.java)
            val map = lots.mMapView.map
            // Both conditions are needed: the distance text depends on the location fix, and the
            // tap depends on the overlay's items.
            TestServer.waitFor { map.multiPointOverlays.lastOrNull()?.items?.size == 3 && map.myLocation != null }
            // The lot is found by its bean's name rather than by index, so the order in which the
            // server lists lots does not matter.
            map.tapMultiPoint(map.multiPointOverlays.last().items.first { (it.`object` as ApplyBean).name == "北苑公共停车场" })
            // Before a tap the detail panel is not visible, so waiting for it confirms the tap
            // reached the page.
            TestServer.waitFor { lots.mContent.visibility == View.VISIBLE }
            // spaces "1101001110": 4 free, 6 taken of 10
            assertEquals(listOf("北苑公共停车场", "北苑街道示范路40号", "4", "6", "共10个车位", "共4个监测点", "1000米"),
                    listOf(lots.nameTV, lots.addressTv, lots.availableTv, lots.occupiedTv, lots.total1Tv, lots.total2Tv, lots.distanceTv).map { it.text.toString() })

            // No package of that name is installed yet, so the tap only shows the toast and starts
            // nothing.
            lots.navBtn.performClick()
            assertEquals("没有安装高德地图客户端", ShadowToast.getTextOfLatestToast())
            // Installing a package with this exact name is what the page checks for; idling the
            // looper delivers the change before the next tap.
            shadowOf(home.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
            shadowOf(Looper.getMainLooper()).idle()
            lots.navBtn.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The route intent carries its destination in the URI, which is non-null here or the
            // test stops.
            val route = shadowOf(home).nextStartedActivity.data!!
            // The expected lat/lng are lot 1's coordinates from the comment above, so the route
            // points at the tapped lot, not at the device.
            assertEquals(listOf("androidamap", "31.2655", "121.4925", "北苑公共停车场"),
                    listOf(route.scheme, route.getQueryParameter("dlat"), route.getQueryParameter("dlon"), route.getQueryParameter("dname")))

            // a new view's map gets its own lots
            MapPointFragmentTest.rebuildView(lots)
            // The rebuilt view has a new map, which starts empty until it loads its own three
            // items.
            TestServer.waitFor { lots.mMapView.map.multiPointOverlays.lastOrNull()?.items?.size == 3 }
        } finally {
            System.clearProperty("amap.location.lat")
            System.clearProperty("amap.location.lng")
        }
    }
}
