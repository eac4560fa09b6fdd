// Stand-in for AMap search SDK (not served): what a step of a walk, ride or drive path holds (the stand-in's
// own base of WalkStep, RideStep and DriveStep).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

abstract class Step {
    private final String instruction;
    private final String action;
    private final float distance;
    private final float duration;
    private final List<LatLonPoint> polyline;

    Step(String instruction, String action, float distance, float duration, List<LatLonPoint> polyline) {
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
