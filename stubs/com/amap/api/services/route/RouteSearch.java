// Stand-in for AMap search SDK (not served): the route server, answering from the query's two points on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each answer is one path straight from start to end: its length is the great-circle distance, its time that length
 * at the mode's speed (walk 1.2, ride 4, drive 10 m/s), cut into equal steps, one per 500 m begun and at most
 * 5. Code 1000 is success; a query without both points gets a null result and code 1901.
 */
public class RouteSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMETER = 1901;
    /** Metres per second. */
    private static final double WALK_SPEED = 1.2, RIDE_SPEED = 4, DRIVE_SPEED = 10;
    private static final double STEP_M = 500;
    private static final int MAX_STEPS = 5;
    private static final String[] ORIENTATIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * The mode is dropped here, while the real WalkRouteQuery keeps it and returns it from
         * getMode().
         */
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * The mode is dropped here, while the real RideRouteQuery keeps it and returns it from
         * getMode().
         */
        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    /** The mode, passing points, avoided areas and avoided road do not bend the straight path. */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private interface StepMaker<S> {
        S make(String instruction, String action, float distance, float duration, List<LatLonPoint> polyline);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context goes unused here, while the real RouteSearch needs it to send its requests.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo ends = query == null ? null : query.getFromAndTo();
        handler.post(() -> {
            WalkRouteResult result = null;
            if (isComplete(ends)) {
                List<WalkStep> steps = steps(ends, "步行", WALK_SPEED, WalkStep::new);
                result = new WalkRouteResult(ends.getFrom(), ends.getTo(),
                        Collections.singletonList(new WalkPath(distance(ends), duration(ends, WALK_SPEED), steps)));
            }
            if (listener != null) listener.onWalkRouteSearched(result, code(result));
        });
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        FromAndTo ends = query == null ? null : query.getFromAndTo();
        handler.post(() -> {
            RideRouteResult result = null;
            if (isComplete(ends)) {
                List<RideStep> steps = steps(ends, "骑行", RIDE_SPEED, RideStep::new);
                result = new RideRouteResult(ends.getFrom(), ends.getTo(),
                        Collections.singletonList(new RidePath(distance(ends), duration(ends, RIDE_SPEED), steps)));
            }
            if (listener != null) listener.onRideRouteSearched(result, code(result));
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo ends = query == null ? null : query.getFromAndTo();
        handler.post(() -> {
            DriveRouteResult result = null;
            if (isComplete(ends)) {
                List<DriveStep> steps = steps(ends, "行驶", DRIVE_SPEED, DriveStep::new);
                result = new DriveRouteResult(ends.getFrom(), ends.getTo(),
                        Collections.singletonList(new DrivePath(distance(ends), duration(ends, DRIVE_SPEED), steps)));
            }
            if (listener != null) listener.onDriveRouteSearched(result, code(result));
        });
    }

    private static boolean isComplete(FromAndTo ends) {
        return ends != null && ends.getFrom() != null && ends.getTo() != null;
    }

    private static int code(RouteResult result) {
        return result == null ? CODE_INVALID_PARAMETER : CODE_SUCCESS;
    }

    private static float distance(FromAndTo ends) {
        return distance(ends.getFrom(), ends.getTo());
    }

    private static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    private static long duration(FromAndTo ends, double speed) {
        return Math.round(distance(ends) / speed);
    }

    /** Equal pieces of the straight line, each told as "向<orientation><verb><metres>米". */
    private static <S> List<S> steps(FromAndTo ends, String verb, double speed, StepMaker<S> maker) {
        LatLonPoint from = ends.getFrom(), to = ends.getTo();
        float total = distance(from, to);
        int count = (int) Math.max(1, Math.min(MAX_STEPS, Math.ceil(total / STEP_M)));
        double north = to.getLatitude() - from.getLatitude();
        double east = (to.getLongitude() - from.getLongitude()) * Math.cos(Math.toRadians(from.getLatitude()));
        double bearing = (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
        String orientation = ORIENTATIONS[(int) Math.round(bearing / 45) % 8];
        List<S> steps = new ArrayList<>();
        LatLonPoint start = from;
        for (int i = 1; i <= count; i++) {
            double f = (double) i / count;
            LatLonPoint end = i == count ? to : new LatLonPoint(
                    from.getLatitude() + f * (to.getLatitude() - from.getLatitude()),
                    from.getLongitude() + f * (to.getLongitude() - from.getLongitude()));
            float length = distance(start, end);
            String instruction = "向" + orientation + verb + Math.round(length) + "米" + (i == count ? "到达终点" : "");
            steps.add(maker.make(instruction, "直行", length, (float) (length / speed), new ArrayList<>(Arrays.asList(start, end))));
            start = end;
        }
        return steps;
    }
}
