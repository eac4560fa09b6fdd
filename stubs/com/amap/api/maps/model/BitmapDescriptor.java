// Stand-in for AMap 3D map SDK (not served): an icon, kept as a bitmap or a resource id (neither: a plain dot).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Null for an icon made from a resource (the map view decodes it) or a default marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The stand-in's: the drawable resource id given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }
}
