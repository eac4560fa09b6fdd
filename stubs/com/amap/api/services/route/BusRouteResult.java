// Stand-in for AMap search SDK (not served): the bus route answer type of OnRouteSearchListener (no bus search here).
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult {
    BusRouteResult() {
        super(null, null);
    }
}
