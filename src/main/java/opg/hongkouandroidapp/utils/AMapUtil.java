/*
 * Converts AMap service coordinates (LatLonPoint) into map LatLng values, either one at a time or
 * as a list.
 */
package opg.hongkouandroidapp.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class AMapUtil {
    public  static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Builds a new list with one LatLng per input point, in the same order.
     */
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latLonPoints) {
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        for (LatLonPoint latLonPoint : latLonPoints) {
            latLngs.add(toLatLng(latLonPoint));
        }
        return latLngs;
    }
}
