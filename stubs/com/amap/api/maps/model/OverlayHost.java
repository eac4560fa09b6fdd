// Stand-in for AMap 3D map SDK (not served): the stand-in's own link from an overlay back to the map that holds it.
package com.amap.api.maps.model;

/** Implemented inside the stand-in AMap; app code has no use for it. */
public interface OverlayHost {
    void redraw();

    /** Takes a removed Marker, Polyline or MultiPointOverlay off the map. */
    void remove(Object overlay);

    void toTop(Marker marker);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);
}
