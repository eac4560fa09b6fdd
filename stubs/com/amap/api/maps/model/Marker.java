// Stand-in for AMap 3D map SDK (not served): a marker kept in memory by the map, with its object and info window state.
package com.amap.api.maps.model;

public final class Marker {
    private final OverlayHost host;
    private final MarkerOptions options;
    private Object object;
    private boolean removed;
    private boolean infoWindowShown;

    public Marker(OverlayHost host, MarkerOptions options) {
        this.host = host;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
        host.redraw();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
        if (!visible) hideInfoWindow();
        host.redraw();
    }

    /** Draws this marker above the others. */
    public void setToTop() {
        if (!removed) host.toTop(this);
    }

    /**
     * Opens the window: on the main looper the map asks its InfoWindowAdapter for it (without one: the title and
     * snippet); an adapter that calls hideInfoWindow while building it leaves the window closed.
     */
    public void showInfoWindow() {
        if (removed) return;
        infoWindowShown = true;
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (!infoWindowShown) return;
        infoWindowShown = false;
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        if (removed) return;
        hideInfoWindow();
        removed = true;
        host.remove(this);
    }

    public boolean isRemoved() {
        return removed;
    }
}
