// Stand-in for AMap location SDK (not served): a device that reports, on the main looper, the location its settings give.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The device's position is read at each fix from JVM system properties: {@link #PROPERTY_LAT},
 * {@link #PROPERTY_LNG} and {@link #PROPERTY_ADDRESS} (defaults: People's Square, Shanghai).
 * startLocation posts the first fix at once; unless the option says once, another follows every interval until
 * stopLocation.
 */
public class AMapLocationClient {
    /** The stand-in's setting: the latitude reported. */
    public static final String PROPERTY_LAT = "amap.location.lat";
    /** The stand-in's setting: the longitude reported. */
    public static final String PROPERTY_LNG = "amap.location.lng";
    /** The stand-in's setting: the address reported. */
    public static final String PROPERTY_ADDRESS = "amap.location.address";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (option.isOnceLocation()) started = false;
            else handler.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(currentFix());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Does nothing while already locating. */
    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** Stops locating and lets go of the listener; the client is not used again. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentFix() {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(Double.parseDouble(System.getProperty(PROPERTY_LAT, "31.2304")));
        fix.setLongitude(Double.parseDouble(System.getProperty(PROPERTY_LNG, "121.4737")));
        fix.setAddress(System.getProperty(PROPERTY_ADDRESS, "上海市黄浦区人民大道200号"));
        fix.setTime(System.currentTimeMillis());
        return fix;
    }
}
