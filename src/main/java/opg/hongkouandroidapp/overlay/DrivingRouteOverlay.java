package opg.hongkouandroidapp.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import opg.hongkouandroidapp.utils.AMapUtil;

import java.util.List;

/** A drive path drawn on the map (see RouteOverlay; the context is not needed), with a marker at each point passed through. */
public class DrivingRouteOverlay extends RouteOverlay {
    /** The colourful line's step colours, in turn. */
    private static final int[] STEP_COLORS = {
            Color.parseColor("#537EDC"), Color.parseColor("#3BB273"), Color.parseColor("#F4A933"), Color.parseColor("#9B59B6")};
    private final List<LatLonPoint> throughPoints;
    private boolean colorful;

    /** throughPoints: null for none. */
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        super(aMap, start, end);
        for (DriveStep step : path.getSteps()) addStep(step.getPolyline(), step.getInstruction());
        this.throughPoints = throughPoints;
    }

    /** True: each step's line in its own colour; false: the whole path in one. */
    public void setIsColorfulline(boolean colorful) {
        this.colorful = colorful;
    }

    @Override
    public void addToMap() {
        super.addToMap();
        if (throughPoints == null) return;
        for (LatLonPoint point : throughPoints) {
            addMarker(AMapUtil.toLatLng(point), "途经点", BitmapDescriptorFactory.defaultMarker(0f));
        }
    }

    @Override
    protected int lineColor(int step) {
        return colorful ? STEP_COLORS[step % STEP_COLORS.length] : STEP_COLORS[0];
    }
}
