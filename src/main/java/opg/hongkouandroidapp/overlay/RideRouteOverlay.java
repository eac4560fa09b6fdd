package opg.hongkouandroidapp.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;

import java.util.List;

/** A ride path drawn on the map (see RouteOverlay; the context is not needed). */
public class RideRouteOverlay extends RouteOverlay {
    private final RidePath path;

    public RideRouteOverlay(Context context, AMap aMap, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(aMap, start, end);
        this.path = path;
    }

    @Override
    protected int stepCount() {
        return path.getSteps().size();
    }

    @Override
    protected List<LatLonPoint> stepPolyline(int step) {
        return path.getSteps().get(step).getPolyline();
    }

    @Override
    protected String stepInstruction(int step) {
        return path.getSteps().get(step).getInstruction();
    }
}
