package opg.hongkouandroidapp.overlay;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import opg.hongkouandroidapp.R;
import opg.hongkouandroidapp.utils.AMapUtil;

/**
 * A route path on the map: one line per step, a marker at the start and at the end, and (unless
 * hidden) a node marker at each step's start titled with its instruction.
 */
public abstract class RouteOverlay {
    private final AMap aMap;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    /** Each step's line, and its instruction, in path order. */
    private final List<List<LatLonPoint>> stepLines = new ArrayList<>();
    private final List<String> stepInstructions = new ArrayList<>();
    private boolean nodeIconVisible = true;

    RouteOverlay(AMap aMap, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.start = start;
        this.end = end;
    }

    /** The path's next step (subclasses add their path's steps in order). */
    protected final void addStep(List<LatLonPoint> line, String instruction) {
        stepLines.add(line);
        stepInstructions.add(instruction);
    }

    protected int lineColor(int step) {
        return Color.parseColor("#47B6FF");
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        for (int i = 0; i < stepLines.size(); i++) {
            List<LatLng> points = AMapUtil.toLatLngList(stepLines.get(i));
            if (points.isEmpty()) continue;
            lines.add(aMap.addPolyline(new PolylineOptions().addAll(points).color(lineColor(i)).width(13)));
            if (nodeIconVisible) addMarker(points.get(0), stepInstructions.get(i), BitmapDescriptorFactory.defaultMarker(0f));
        }
        if (start != null) addMarker(AMapUtil.toLatLng(start), "起点", BitmapDescriptorFactory.fromResource(R.mipmap.point_start));
        if (end != null) addMarker(AMapUtil.toLatLng(end), "终点", BitmapDescriptorFactory.fromResource(R.mipmap.point_end));
    }

    protected void addMarker(LatLng position, String title, BitmapDescriptor icon) {
        markers.add(aMap.addMarker(new MarkerOptions().position(position).title(title).icon(icon)));
    }

    /** Takes off the map what addToMap put there. */
    public void removeFromMap() {
        for (Marker marker : markers) marker.remove();
        for (Polyline line : lines) line.remove();
        markers.clear();
        lines.clear();
    }

    /** Moves the camera so that the start, the end and every step point fit the map. */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        if (start != null) bounds.include(AMapUtil.toLatLng(start));
        if (end != null) bounds.include(AMapUtil.toLatLng(end));
        for (List<LatLonPoint> line : stepLines) {
            for (LatLng point : AMapUtil.toLatLngList(line)) bounds.include(point);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }
}
