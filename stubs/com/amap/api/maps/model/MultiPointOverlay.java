// Stand-in for AMap 3D map SDK (not served): a layer of many points sharing one icon, kept in memory by the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class MultiPointOverlay {
    private final OverlayHost host;
    private final MultiPointOverlayOptions options;
    private final List<MultiPointItem> items = new ArrayList<>();
    private boolean enabled = true;

    public MultiPointOverlay(OverlayHost host, MultiPointOverlayOptions options) {
        this.host = host;
        this.options = options;
    }

    /** The stand-in's: the options the overlay was added with. */
    public MultiPointOverlayOptions getOptions() {
        return options;
    }

    public void setItems(List<MultiPointItem> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
        host.redraw();
    }

    public List<MultiPointItem> getItems() {
        return new ArrayList<>(items);
    }

    /** Whether taps on its points reach the map's OnMultiPointClickListener. */
    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    /** The stand-in's: the value last given to setEnable (true until then). */
    public boolean isEnabled() {
        return enabled;
    }

    public void remove() {
        items.clear();
        host.remove(this);
    }
}
