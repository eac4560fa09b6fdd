/*
 * Shows a walking route between the start and end positions passed in the arguments on an AMap
 * map, with a list of the route's steps below it. onCreateView inflates the layout, asks for
 * location permissions, creates the map and binds the step list. onActivityCreated then reads the
 * positions, index and committee info from the arguments and starts an asynchronous walk search
 * with this fragment as listener. onWalkRouteSearched draws the first returned path with start and
 * end markers, fits the camera to it, and fills the list with one header row followed by one row
 * per step. The fragment's pause, resume and destroy-view callbacks are passed on to the map view.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.hongkouandroidapp.bean.handlebeans.CommitteeInfoBean;
import opg.putuoandroidapp.specify.R;

/**
 * 导航
 */
public class RouteGuideFragment extends BaseSupportFragment implements RouteSearch.OnRouteSearchListener {
    /**
     * Found and created by hand in onCreateView rather than by the binding class, so its lifecycle
     * calls are forwarded from this fragment.
     */
    TextureMapView mapView;
    /**
     * Assigned when ButterKnife.bind runs in onCreateView, before onActivityCreated starts the
     * search whose result fills it.
     */
    RecyclerView guideInfoList;
    /**
     * Taken from mapView each time the view is created; the previous value is only kept long
     * enough to be cleared.
     */
    AMap aMap;
    /**
     * Read from the arguments in onActivityCreated and shown as the address in the list's header
     * row.
     */
    CommitteeInfoBean committeeInfo;
    /**
     * Read from the arguments in onActivityCreated and shown unchanged in the header row.
     */
    String index;

    /**
     * Receives a single combined result for both location permissions, so granted is true only
     * when both were granted; a refusal only shows a toast and does not stop the route search.
     */
    private void handlePermission(Permission permission) {
        if (!permission.granted) {
            // 定位权限未授予
            Toast.makeText(getContext(), "请到设置中打开定位权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_route_guide;
    }

    /**
     * Called from the btn_go_list click listener that the binding class sets up; it reads classify
     * and privilegeType from the arguments.
     */
    public void goList() {
        Bundle bundle = getArguments();
        String classify = bundle.getString("classify");
        String privilegeType = bundle.getString("privilegeType");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // aMap is already set here because onCreateView runs before this callback.
        aMap.getUiSettings().setZoomControlsEnabled(false);

        Bundle bundle = getArguments();
        // Both positions must be in the arguments; their coordinates are copied into LatLonPoint
        // objects for the search service.
        LatLng startPosition = bundle.getParcelable("startPosition");
        final LatLng endPosition = bundle.getParcelable("endPosition");
        index = bundle.getString("index");
        committeeInfo = (CommitteeInfoBean) bundle.getSerializable("committeeInfoBean");

        // The result comes back later through onWalkRouteSearched; only a walk query is sent, so
        // the bus, drive and ride callbacks get no result from this fragment.
        RouteSearch routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);

        LatLonPoint sPoint = new LatLonPoint(startPosition.latitude, startPosition.longitude);
        LatLonPoint ePoint = new LatLonPoint(endPosition.latitude, endPosition.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(sPoint, ePoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        // Runs asynchronously, so the result can arrive after the view is gone, which
        // onWalkRouteSearched checks first.
        routeSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getContentRes(), container, false);

        // Asks for fine and coarse location together; the result is handled by handlePermission.
        new RxPermissions(getActivity())
                .requestEachCombined(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(this::handlePermission);


        mapView = rootView.findViewById(R.id.route_guide_map);
        // The map view needs onCreate with the saved state before getMap is called on it.
        mapView.onCreate(savedInstanceState);
        // When the view is rebuilt, the map from the previous view is cleared before the field is
        // pointed at the new one.
        if (aMap != null) {
            aMap.clear();
        }
        aMap = mapView.getMap();

        // Binds guideInfoList and the go-list button click through RouteGuideFragment_ViewBinding.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with mapView.onCreate in onCreateView, so the map is released together with the
        // view it belongs to.
        mapView.onDestroy();
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the map view pauses with the fragment.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the map view resumes with the fragment.
        mapView.onResume();
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Set on each visit rather than once, so the title is restored when returning to this
        // page.
        setPageTitle("路线推荐");
    }

    /**
     * 步行规划结果回调
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        // A result that comes after the page left finds no map, list or context to show it in.
        if (getView() == null) {
            return;
        }
        // Only code 1000 is taken as success; any other code shows the retry toast and leaves the
        // map as it was.
        if (errorCode == 1000) {
            List<WalkPath> paths = walkRouteResult.getPaths();
            // Only the first returned path is drawn, timed and listed.
            List<WalkStep> walkSteps = paths.get(0).getSteps();

            // Removes earlier lines and markers so a repeated result does not draw over an old
            // route.
            aMap.clear();

            List<LatLng> pointList = new ArrayList<>();
            // Joins every step's polyline into one point list in step order; steps with 3 and 4
            // points give 7 points, and no point is removed even if two steps share one.
            for (int i = 0; i < walkSteps.size(); i++) {
                List<LatLonPoint> latLonPoints = walkSteps.get(i).getPolyline();

                for (int j = 0; j < latLonPoints.size(); j++) {
                    pointList.add(new LatLng(latLonPoints.get(j).getLatitude(),
                            latLonPoints.get(j).getLongitude()));
                }
            }
            PolylineOptions polylineOptions = new PolylineOptions()
                    .addAll(pointList)
                    .color(Color.parseColor("#47B6FF"))
                    .width(13);

            // The markers use the points the map returns for the added polyline, so they sit on
            // the first and last drawn point.
            List<LatLng> allPoints = aMap.addPolyline(polylineOptions).getPoints();

            MarkerOptions markerOptionsFirst = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.point_start)).position(allPoints.get(0));
            MarkerOptions markerOptionsLast = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.point_end)).position(allPoints.get(allPoints.size() - 1));
            aMap.addMarker(markerOptionsFirst);
            aMap.addMarker(markerOptionsLast);

            // The bounds include every route point; the 50 pixel padding keeps the route and
            // markers away from the map edges.
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (int j = 0; j < pointList.size(); j++) {
                boundsBuilder.include(pointList.get(j));
            }
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));

            // The committee info goes first and every WalkStep after it; SlimAdapter picks each
            // row's layout by item class, so the header and step rows differ.
            List<Object> objects = new ArrayList<>();
            objects.add(committeeInfo);
            objects.addAll(walkSteps);

            guideInfoList.setLayoutManager(new LinearLayoutManager(getContext()));

            SlimAdapter.create()
                    .register(R.layout.item_committee_list, new SlimInjector<CommitteeInfoBean>() {
                        @Override
                        public void onInject(CommitteeInfoBean data, IViewInjector injector) {
                            // Reads the fields rather than data; data is the same committeeInfo
                            // object placed first in the list.
                            injector.text(R.id.committee_name, committeeInfo.getAddress());
                            injector.text(R.id.committee_index, index);
                            TextView duration = (TextView) injector.findViewById(R.id.duration);
                            // Integer division by 60 labelled as minutes drops the remainder: a
                            // duration of 125 shows 2分钟.
                            duration.setText(paths.get(0).getDuration() / 60 + "分钟");
                            duration.setVisibility(View.VISIBLE);
                        }
                    })
                    .register(R.layout.item_route_info, new SlimInjector<WalkStep>() {
                        @Override
                        public void onInject(WalkStep data, IViewInjector injector) {
                            injector.text(R.id.route_info, data.getInstruction());

                            // Actions other than the three matched ones keep this straight icon.
                            int iconRid = R.mipmap.walk_straight;
                            switch (data.getAction()) {
                                case "直行":
                                    iconRid = R.mipmap.walk_straight;
                                    break;
                                case "右转":
                                    iconRid = R.mipmap.walk_right;
                                    break;
                                case "左转":
                                    iconRid = R.mipmap.walk_left;
                                    break;
                                default:
                                    break;
                            }
                            injector.image(R.id.guide_info_icon, iconRid);
                        }
                    })
                    .attachTo(guideInfoList)
                    .updateData(objects);

        } else {
            // Shown for any non-success code; the search is not retried automatically.
            Toast.makeText(getContext(), "路线规划失败，请重新再试", Toast.LENGTH_SHORT).show();
        }
    }
}
