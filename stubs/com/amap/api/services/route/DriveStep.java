// Stand-in for AMap search SDK (not served): one step of a drive path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep extends Step {
    DriveStep(String instruction, String action, float distance, float duration, List<LatLonPoint> polyline) {
        super(instruction, action, distance, duration, polyline);
    }
}
