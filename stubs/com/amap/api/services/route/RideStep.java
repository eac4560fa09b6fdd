// Stand-in for AMap search SDK (not served): one step of a ride path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RideStep {
    private final String instruction;
    private final String action;
    private final float distance;
    private final float duration;
    private final List<LatLonPoint> polyline;

    RideStep(String instruction, String action, float distance, float duration, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.action = action;
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public String getInstruction() {
        return instruction;
    }

    /** The turn at the step's start: 直行 on the stand-in's straight paths. */
    public String getAction() {
        return action;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
