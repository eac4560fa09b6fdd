// Stand-in for AMap 3D map SDK (not served): a map view that draws a plain surface with its lines, points, markers and location as icons or dots.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Open info windows are child views, placed above their markers. */
public class TextureMapView extends FrameLayout {
    private static final String STATE_LAT = "amap.camera.lat", STATE_LNG = "amap.camera.lng", STATE_ZOOM = "amap.camera.zoom";

    private final AMap map = new AMap(this);
    final Map<Marker, View> infoWindows = new LinkedHashMap<>();
    private final SparseArray<Bitmap> resourceIcons = new SparseArray<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            map.target = new LatLng(savedInstanceState.getDouble(STATE_LAT), savedInstanceState.getDouble(STATE_LNG));
            map.zoom = savedInstanceState.getFloat(STATE_ZOOM);
        }
    }

    public void onResume() {
        invalidate();
    }

    /**
     * onPause does nothing in this stub, unlike the AMap view, whose onPause pauses the map's
     * rendering.
     */
    public void onPause() {
    }

    /** Stops locating and closes the info windows. */
    public void onDestroy() {
        // This stub only stops locating and closes info windows, while the AMap view's onDestroy
        // also tears down the map and frees its resources.
        map.stopLocating();
        for (Marker marker : new ArrayList<>(infoWindows.keySet())) marker.hideInfoWindow();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble(STATE_LAT, map.target.latitude);
        outState.putDouble(STATE_LNG, map.target.longitude);
        outState.putFloat(STATE_ZOOM, map.zoom);
    }

    void showInfoWindow(Marker marker, View window) {
        hideInfoWindow(marker);
        if (window.getParent() instanceof ViewGroup) ((ViewGroup) window.getParent()).removeView(window);
        infoWindows.put(marker, window);
        addView(window, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindow(Marker marker) {
        View window = infoWindows.remove(marker);
        if (window != null) removeView(window);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<Marker, View> entry : infoWindows.entrySet()) {
            LatLng position = entry.getKey().getPosition();
            View window = entry.getValue();
            PointF at = position == null ? new PointF(getWidth() / 2f, getHeight() / 2f) : map.toScreen(position);
            int x = (int) at.x - window.getMeasuredWidth() / 2, y = (int) at.y - window.getMeasuredHeight();
            window.layout(x, y, x + window.getMeasuredWidth(), y + window.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(242, 239, 233));
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines) {
            List<LatLng> points = line.getPoints();
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = map.toScreen(points.get(i));
                if (i == 0) path.moveTo(p.x, p.y);
                else path.lineTo(p.x, p.y);
            }
            paint.setColor(line.getOptions().getColor());
            paint.setStrokeWidth(line.getOptions().getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (MultiPointOverlay layer : map.multiPointOverlays) {
            for (MultiPointItem item : layer.getItems()) {
                drawIcon(canvas, layer.getOptions().getIcon(), item.getLatLng(), layer.getOptions().getAnchorU(),
                        layer.getOptions().getAnchorV(), 1f, Color.rgb(230, 120, 0));
            }
        }
        for (Marker marker : map.markers) {
            MarkerOptions options = marker.getOptions();
            if (options.isVisible() && options.getPosition() != null) {
                drawIcon(canvas, options.getIcon(), options.getPosition(), options.getAnchorU(), options.getAnchorV(),
                        options.getAlpha(), Color.RED);
            }
        }
        if (map.myLocation != null && map.isMyLocationEnabled()) {
            drawIcon(canvas, map.getMyLocationStyle().getMyLocationIcon(),
                    new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()), 0.5f, 0.5f, 1f, Color.BLUE);
        }
    }

    /** Draws the icon's bitmap with its anchor on the point, or a dot of the colour when it has none. */
    private void drawIcon(Canvas canvas, BitmapDescriptor icon, LatLng point, float anchorU, float anchorV, float alpha, int dotColor) {
        PointF p = map.toScreen(point);
        Bitmap bitmap = icon == null ? null : icon.getBitmap();
        if (bitmap == null && icon != null && icon.getResourceId() != 0) {
            bitmap = resourceIcons.get(icon.getResourceId());
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), icon.getResourceId());
                resourceIcons.put(icon.getResourceId(), bitmap);
            }
        }
        paint.setAlpha((int) (alpha * 255));
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - anchorU * bitmap.getWidth(), p.y - anchorV * bitmap.getHeight(), paint);
        } else {
            paint.setColor(dotColor);
            paint.setAlpha((int) (alpha * 255));
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
        }
        paint.setAlpha(255);
    }
}
