// Stand-in for AMap 3D map SDK (not served): the map of a TextureMapView, keeping markers, lines, point layers, camera and listeners in memory.
package com.amap.api.maps;

import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps have no renderer to come from: a test calls {@link #tapMarker} or {@link #tapMultiPoint}. The device
 * location shown with setMyLocationEnabled(true) comes from an {@link AMapLocationClient} (its settings).
 */
public final class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMultiPointClickListener {
        boolean onPointClick(MultiPointItem item);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final float MIN_ZOOM = 3f, MAX_ZOOM = 20f;
    /** Width in pixels of the whole world at zoom 0 (web Mercator tiles). */
    private static final double WORLD_PX = 256;

    private final TextureMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<MultiPointOverlay> multiPointOverlays = new ArrayList<>();
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10f;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    Location myLocation;
    private AMapLocationClient locationClient;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMultiPointClickListener multiPointClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    private final OverlayHost host = new OverlayHost() {
        @Override
        public void redraw() {
            view.requestLayout();
            view.invalidate();
        }

        @Override
        public void remove(Object overlay) {
            markers.remove(overlay);
            polylines.remove(overlay);
            multiPointOverlays.remove(overlay);
            redraw();
        }

        @Override
        public void toTop(Marker marker) {
            markers.remove(marker);
            markers.add(marker);
            redraw();
        }

        /** Only one window is open at a time; it is built on the main looper, as a renderer's next frame. */
        @Override
        public void showInfoWindow(Marker marker) {
            for (Marker other : new ArrayList<>(markers)) {
                if (other != marker) other.hideInfoWindow();
            }
            handler.post(() -> buildInfoWindow(marker));
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            view.hideInfoWindow(marker);
        }
    };

    private void buildInfoWindow(Marker marker) {
        if (!marker.isInfoWindowShown()) return;
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null && marker.isInfoWindowShown()) window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null && (marker.getTitle() != null || marker.getSnippet() != null)) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        // the adapter may have closed the window while building it
        if (!marker.isInfoWindowShown()) return;
        if (window == null) marker.hideInfoWindow();
        else view.showInfoWindow(marker, window);
    }

    AMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0f, 0f);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            fitBounds(update);
        } else {
            if (update.target != null) target = update.target;
            if (!Float.isNaN(update.zoom)) zoom = clampZoom(update.zoom);
        }
        host.redraw();
    }

    /** Moves the camera at once: the stand-in has no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, options);
        markers.add(marker);
        host.redraw();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(host, options);
        polylines.add(polyline);
        host.redraw();
        return polyline;
    }

    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        MultiPointOverlay overlay = new MultiPointOverlay(host, options);
        multiPointOverlays.add(overlay);
        host.redraw();
        return overlay;
    }

    /** Removes every marker (they report isRemoved), line and point layer; the my-location dot stays. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) marker.remove();
        for (MultiPointOverlay overlay : new ArrayList<>(multiPointOverlays)) overlay.remove();
        polylines.clear();
        host.redraw();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMultiPointClickListener(OnMultiPointClickListener listener) {
        multiPointClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * Starts or stops locating. Styles of type SHOW and LOCATE take one fix, the others one every style interval;
     * types LOCATE to LOCATION_ROTATE centre the map on each fix. Fixes arrive on the main looper.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (enabled) startLocating();
        else stopLocating();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** A new style while locating restarts locating with its type and interval. */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        if (myLocationEnabled) {
            stopLocating();
            startLocating();
        }
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /** The last fix shown, or null before the first. */
    public Location getMyLocation() {
        return myLocation;
    }

    /** The stand-in's: the markers on the map, bottom to top. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The stand-in's: the lines on the map, in the order added. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** The stand-in's: the point layers on the map, in the order added. */
    public List<MultiPointOverlay> getMultiPointOverlays() {
        return new ArrayList<>(multiPointOverlays);
    }

    /**
     * The stand-in's tap on a marker: a removed or hidden marker takes no tap; otherwise the
     * OnMarkerClickListener is told, and when there is none or it returns false the marker's info window opens.
     * Returns whether the marker took the tap.
     */
    public boolean tapMarker(Marker marker) {
        if (marker.isRemoved() || !marker.isVisible() || !markers.contains(marker)) return false;
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
        return true;
    }

    /**
     * The stand-in's tap on a point of a layer: the OnMultiPointClickListener is told only when the point is in a
     * layer of this map whose setEnable was not false. Returns the listener's answer, false when not told.
     */
    public boolean tapMultiPoint(MultiPointItem item) {
        for (MultiPointOverlay overlay : multiPointOverlays) {
            if (overlay.isEnabled() && overlay.getItems().contains(item)) {
                return multiPointClickListener != null && multiPointClickListener.onPointClick(item);
            }
        }
        return false;
    }

    void stopLocating() {
        if (locationClient != null) locationClient.stopLocation();
    }

    void startLocating() {
        if (!myLocationEnabled) return;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(view.getContext());
            locationClient.setLocationListener(this::onFix);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(myLocationStyle.getInterval());
        option.setOnceLocation(myLocationStyle.getMyLocationType() <= MyLocationStyle.LOCATION_TYPE_LOCATE);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    private void onFix(AMapLocation fix) {
        if (fix.getErrorCode() != AMapLocation.LOCATION_SUCCESS) return;
        myLocation = fix;
        int type = myLocationStyle.getMyLocationType();
        if (type >= MyLocationStyle.LOCATION_TYPE_LOCATE && type <= MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
            target = new LatLng(fix.getLatitude(), fix.getLongitude());
        }
        host.redraw();
        if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(fix);
    }

    /** Where a point falls on the map view, in pixels from its top left corner. */
    PointF toScreen(LatLng point) {
        double scale = Math.pow(2, zoom);
        return new PointF(
                (float) ((worldX(point.longitude) - worldX(target.longitude)) * scale + view.getWidth() / 2.0),
                (float) ((worldY(point.latitude) - worldY(target.latitude)) * scale + view.getHeight() / 2.0));
    }

    private void fitBounds(CameraUpdate update) {
        LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
        if (sw == null) return;
        double west = worldX(sw.longitude), east = worldX(ne.longitude);
        double south = worldY(sw.latitude), north = worldY(ne.latitude);
        target = new LatLng(latitudeOf((south + north) / 2), (sw.longitude + ne.longitude) / 2);
        double width = view.getWidth() - 2.0 * update.padding, height = view.getHeight() - 2.0 * update.padding;
        // before layout there is no size to fit: only the centre moves
        if (width <= 0 || height <= 0) return;
        double fit = Math.min(Math.log(width / (east - west)), Math.log(height / (south - north))) / Math.log(2);
        zoom = clampZoom((float) fit);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360 * WORLD_PX;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD_PX;
    }

    private static double latitudeOf(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / WORLD_PX))));
    }
}
