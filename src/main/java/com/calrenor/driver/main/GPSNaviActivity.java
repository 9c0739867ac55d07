/*
 * Shows a driving route and keeps the map on the device's position. onCreate sets up the MapView
 * with this activity as its location source, asks RouteSearch asynchronously for a route between
 * the start and end coordinates from the intent, and starts its own location client. Each fix goes
 * to the map's listener, if the map has activated one, and recenters the camera. The route result
 * draws the first path. The activity forwards its lifecycle callbacks to the MapView and stops the
 * location client on destroy.
 */
package com.calrenor.driver.main;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.amap.AMapUtil;
import com.calrenor.driver.util.PrintUtil;
import com.calrenor.driver.util.TitleUtils;

/**
 * 导航：画出起点到终点的驾车路线，地图跟随司机的定位
 */
public class GPSNaviActivity extends BaseActivity implements LocationSource, AMapLocationListener,
        RouteSearch.OnRouteSearchListener
{
    private MapView mapView;
    private AMap aMap;
    /**
     * Set by the map in activate and cleared in deactivate; while it is null, fixes do not reach
     * the map's position marker.
     */
    private OnLocationChangedListener mListener;
    /**
     * A separate AMapUtil from the one in BaseApplication, so this screen starts and stops its own
     * location client.
     */
    private AMapUtil aMapUtil = new AMapUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_navi);
        TitleUtils.setCommonTitle(activityContext, getString(R.string.startNavi), "", null);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs the activity lifecycle forwarded to it, starting with onCreate and the
        // saved state.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // The map gets its fixes from this activity through activate and onLocationChanged.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        AMapUtil.setMyLocationStyle(aMap);

        // Any coordinate extra that is missing reads as 0.
        double startLat = getIntent().getDoubleExtra("startLat", 0);
        double startLog = getIntent().getDoubleExtra("startLog", 0);
        double endLat = getIntent().getDoubleExtra("endLat", 0);
        double endLog = getIntent().getDoubleExtra("endLog", 0);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(startLat, startLog), new LatLonPoint(endLat, endLog));
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // Driving route with the default strategy and no pass points, avoid areas or avoid road;
        // the answer arrives in onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, ""));

        // Fixes arrive in this activity's onLocationChanged; 2000 is the interval value passed to
        // AMapUtil.
        aMapUtil.startLocation(this, this, 2000);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation)
    {
        // 跟随司机的位置
        if (aMapLocation.getLatitude() != 0.0 && aMapLocation.getLongitude() != 0.0)
        {
            if (mListener != null)
            {
                mListener.onLocationChanged(aMapLocation);
            }
            // Recenters at zoom 18 on every fix, so the camera follows the driver.
            AMapUtil.moveToLatLng(aMap, new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 18);
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener)
    {
        mListener = listener;
    }

    @Override
    public void deactivate()
    {
        mListener = null;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode)
    {
        // Needs the success code and at least one path; anything else, including a failed search,
        // shows the no-result toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPaths() != null && result.getPaths().size() > 0)
        {
            // Only the first path is drawn.
            DrivePath drivePath = result.getPaths().get(0);
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, result.getStartPos(), result.getTargetPos());
            drivingRouteOverlay.addToMap();
            // Fits the camera to the whole route until the next fix moves it back to the driver at
            // zoom 18.
            drivingRouteOverlay.zoomToSpan();
        } else
        {
            PrintUtil.toast(this, getString(R.string.noSearchResult));
        }
    }

    /**
     * Only driving routes are requested, so the other route callbacks are empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode)
    {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode)
    {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode)
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy()
    {
        // super.onDestroy first removes this page from ExitUtil, then the location client stops
        // and the map view is released.
        super.onDestroy();
        aMapUtil.stopLocation();
        mapView.onDestroy();
    }
}
