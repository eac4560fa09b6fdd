/*
 * Checks the walk and drive route overlays against route results for the same two points. search()
 * sends both asynchronous queries, runs the main looper once so the listeners store the results,
 * and then returns them. The listeners keep only the result and ignore the error code. Each test
 * draws on a fresh map from a TextureMapView, then compares the map's polylines, markers and
 * camera with the path.
 */
package opg.hongkouandroidapp.overlay

import android.os.Looper.getMainLooper
import com.amap.api.maps.TextureMapView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.utils.AMapUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouteOverlayTest {
    private val context = RuntimeEnvironment.getApplication()
    private val start = LatLonPoint(31.2650, 121.4850)
    private val end = LatLonPoint(31.2800, 121.5000)

    /** The route stand-in's answers for start to end (about 2 km: several steps). */
    private fun search(): Pair<WalkRouteResult, DriveRouteResult> {
        var walk: WalkRouteResult? = null
        var drive: DriveRouteResult? = null
        val search = RouteSearch(context)
        search.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {}
            override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) { drive = result }
            override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) { walk = result }
            override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {}
        })
        val ends = RouteSearch.FromAndTo(start, end)
        search.calculateWalkRouteAsyn(RouteSearch.WalkRouteQuery(ends, 0))
        search.calculateDriveRouteAsyn(RouteSearch.DriveRouteQuery(ends, 0, null, null, ""))
        // Both listeners are called on the main looper, so it must be idled before the results are
        // read; a missing answer fails at the !! below.
        shadowOf(getMainLooper()).idle()
        return walk!! to drive!!
    }

    @Test
    fun walkPathIsDrawnStepByStepWithStartEndAndNodeMarkers() {
        val map = TextureMapView(context).map
        val path = search().first.paths[0]
        val overlay = WalkRouteOverlay(context, map, path, start, end)
        overlay.addToMap()

        // One polyline per step, in step order, each with that step's points.
        assertEquals(path.steps.map { AMapUtil.toLatLngList(it.polyline) }, map.polylines.map { it.points })
        val markers = map.markers
        // One marker per step titled with its instruction, then the start and end markers last.
        assertEquals(path.steps.map { it.instruction } + listOf("起点", "终点"), markers.map { it.title })
        assertEquals(listOf(R.mipmap.point_start, R.mipmap.point_end), markers.takeLast(2).map { it.options.icon.resourceId })
        assertEquals(listOf(AMapUtil.toLatLng(start), AMapUtil.toLatLng(end)), markers.takeLast(2).map { it.position })

        overlay.removeFromMap()
        // removeFromMap takes off every marker and line the overlay added.
        assertTrue(map.markers.isEmpty() && map.polylines.isEmpty())
    }

    @Test
    fun colourfulDrivePathWithoutNodesAndCameraOnTheRoute() {
        val map = TextureMapView(context).map
        val overlay = DrivingRouteOverlay(context, map, search().second.paths[0], start, end, null)
        // With node icons off, only the start and end markers are drawn.
        overlay.setNodeIconVisibility(false)
        overlay.setIsColorfulline(true)
        overlay.addToMap()
        overlay.zoomToSpan()

        assertEquals(listOf("起点", "终点"), map.markers.map { it.title })
        val colours = map.polylines.map { it.options.color }
        // In colourful mode the route is split into several lines, and no two neighbouring lines
        // share a colour.
        assertTrue(colours.size > 1 && colours.zipWithNext().all { (a, b) -> a != b })
        val centre = map.cameraPosition.target
        // zoomToSpan centres the camera on the route; here that is within 0.001 degrees of the
        // midpoint, e.g. latitude (31.265 + 31.28) / 2 = 31.2725.
        assertEquals((start.latitude + end.latitude) / 2, centre.latitude, 1e-3)
        assertEquals((start.longitude + end.longitude) / 2, centre.longitude, 1e-3)
    }
}
