// Stand-in for AMap search SDK (not served): one step of a walk path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep extends Step {
    WalkStep(String instruction, String action, float distance, float duration, List<LatLonPoint> polyline) {
        super(instruction, action, distance, duration, polyline);
    }
}
