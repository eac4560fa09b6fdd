// Stand-in for AMap 3D map SDK (not served): a line kept in memory by the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final OverlayHost host;
    private final PolylineOptions options;

    public Polyline(OverlayHost host, PolylineOptions options) {
        this.host = host;
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.getPoints());
    }

    public void remove() {
        host.remove(this);
    }
}
