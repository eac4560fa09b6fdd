// Stand-in for AMap 3D map SDK (not served): a camera change for AMap.moveCamera / animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** Null: keep the target. */
    final LatLng target;
    /** NaN: keep the zoom. */
    final float zoom;
    /** Non-null: fit these bounds with padding pixels on every side (target and zoom unused). */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
