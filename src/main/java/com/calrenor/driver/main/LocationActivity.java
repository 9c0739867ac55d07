/*
 * Lets a driver set a start and an end address on a map, search a driving route between them and
 * open navigation. The start comes from the app's cached location, from an AddrEvent posted after
 * ChooseAddrActivity, or from the first nonzero location fix; the end comes only from an
 * AddrEvent. The search button works in two modes held in buttonType: 0 runs a route search, and a
 * successful search switches it to 1, which opens GPSNaviActivity. Any text change in either
 * address field returns it to mode 0. The app-wide location is stopped in onCreate and restarted
 * in onDestroy, so this screen runs its own updates meanwhile.
 */
package com.calrenor.driver.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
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
import com.calrenor.driver.BaseApplication;
import com.calrenor.driver.R;
import com.calrenor.driver.amap.AMapUtil;
import com.calrenor.driver.entity.LocationEntity;
import com.calrenor.driver.eventbus.AddrEvent;
import com.calrenor.driver.eventbus.EventBusUtil;
import com.calrenor.driver.util.ActivityUtil;
import com.calrenor.driver.util.PrintUtil;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.driver.util.TitleUtils;

public class LocationActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, AMap.OnCameraChangeListener,
        RouteSearch.OnRouteSearchListener
{

    /**
     * Read from mapView once in initView and shared by the camera moves, location layer and route
     * drawing below.
     */
    private AMap aMap;
    private MapView mapView;
    private UiSettings mUiSettings;
    /**
     * Handed over by the map in activate and cleared in deactivate; onLocationChanged forwards
     * each nonzero fix to it so the map draws the my-location layer.
     */
    private OnLocationChangedListener mListener;
    private TextView tv_city1, tv_city2;
    private TextView tv_start_addr, tv_edn_addr;
    private ImageView iv_loc_now;
    private Button bt_search;
    // 当前经纬度
    private double lat, log;
    /**
     * Set to 1 when the start field is clicked and 2 for the end field, just before
     * ChooseAddrActivity opens; onEventMainThread reads it to decide which side the returned
     * address fills.
     */
    private int addrType;
    /**
     * Read by bt_search for route coordinates and by navigate for the extras; changeAddr swaps the
     * two.
     */
    private LocationEntity startAddr, endAddr;
    /**
     * hasSetLoc turns true once a start address exists, whether from the cached location, a chosen
     * start address or the first fix. hasStartText and hasEndText record whether the start and end fields hold text.
     */
    private boolean hasSetLoc, hasStartText, hasEndText;
    private ImageView iv_switch;
    /**
     * Starts at 18 and is replaced by the truncated zoom of each finished camera change, so
     * iv_loc_now recentres at the zoom the user last left.
     */
    private int zoom = 18;
    private AMapUtil aMapUtil = new AMapUtil();
    private DriveRouteResult driveRouteResult;
    private RouteSearch routeSearch;
    /**
     * 0 means the next bt_search click searches a route, 1 means it opens navigation;
     * onDriveRouteSearched sets 1 and updateButton sets 0.
     */
    private int buttonType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        mapView = (MapView) findViewById(R.id.map);
        // Forwards the activity's creation to the MapView before initView reads the map from it;
        // the matching lifecycle calls follow in onResume, onPause, onSaveInstanceState and
        // onDestroy.
        mapView.onCreate(savedInstanceState);
        initView();
        initListener();
        initData();
        // The app-wide location is paused while this screen runs its own; onDestroy restarts it
        // after stopping this one.
        BaseApplication.getInstance().stopLoc();
        aMapUtil.startLocation(this, this, 2000);
        EventBusUtil.registerEventBus(this);
    }

    /**
     * addrType was set by the click that opened ChooseAddrActivity. Any value other than 1 fills
     * the end address. Choosing the start sets hasSetLoc, so a later location fix does not
     * overwrite it.
     */
    public void onEventMainThread(AddrEvent event)
    {
        if (addrType == 1)
        {
            startAddr = event.getEntity();
            tv_city1.setText(startAddr.getCity());
            tv_start_addr.setText(startAddr.getBuilding());
            hasSetLoc = true;
        } else
        {
            endAddr = event.getEntity();
            tv_city2.setText(endAddr.getCity());
            tv_edn_addr.setText(endAddr.getBuilding());
        }
    }

    private void initView()
    {
        // The guard keeps the map setup to one pass; the view lookups below still run every time.
        if (aMap == null)
        {
            aMap = mapView.getMap();
            /** 设置定位监听 */
            aMap.setLocationSource(this);
            /** 设置是否有定位按钮 */
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setMyLocationButtonEnabled(false);
            /** 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false */
            aMap.setMyLocationEnabled(true);
            /** 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种 */
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            AMapUtil.setMyLocationStyle(aMap);
            mUiSettings.setZoomControlsEnabled(true);
            mUiSettings.setZoomPosition(1);
            aMap.setOnCameraChangeListener(this);
        }
        iv_loc_now = (ImageView) findViewById(R.id.iv_loc_now);
        bt_search = (Button) findViewById(R.id.bt_search);
        tv_city1 = (TextView) findViewById(R.id.tv_city1);
        tv_city2 = (TextView) findViewById(R.id.tv_city2);
        tv_start_addr = (TextView) findViewById(R.id.tv_start_addr);
        tv_edn_addr = (TextView) findViewById(R.id.tv_edn_addr);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
    }

    private void initListener()
    {
        iv_loc_now.setOnClickListener(this);
        bt_search.setOnClickListener(this);
        tv_start_addr.setOnClickListener(this);
        tv_edn_addr.setOnClickListener(this);
        iv_switch.setOnClickListener(this);
        // Both watchers recompute their flag on every change and call updateButton, so a new
        // address, a swap or a cleared field always returns the button to search mode.
        tv_start_addr.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {
                if (s.length() > 0)
                {
                    hasStartText = true;
                    updateButton();
                } else
                {
                    hasStartText = false;
                    updateButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        tv_edn_addr.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {
                if (s.length() > 0)
                {
                    hasEndText = true;
                    updateButton();
                } else
                {
                    hasEndText = false;
                    updateButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * Shows the search button once both fields hold text. Whatever the flags, it resets buttonType
     * to 0 and the label to the search text, so a route found earlier has to be searched again
     * before navigation opens.
     */
    private void updateButton()
    {
        if (hasStartText && hasEndText)
        {
            bt_search.setVisibility(View.VISIBLE);
        }
        buttonType = 0;
        bt_search.setText("开始搜索");
    }

    private void initData()
    {
        TitleUtils.setCommonTitle(activityContext, getString(R.string.mapLocation), "", null);
        // A cached longitude of 0.0 counts as no cached location. Otherwise the cached entity
        // fills the start, the camera moves to it at zoom 18, and hasSetLoc keeps the first fix
        // from replacing it.
        if (BaseApplication.getInstance().getLocationEntity().getLongitude() != 0.0)
        {
            startAddr = BaseApplication.getInstance().getLocationEntity();
            tv_city1.setText(startAddr.getCity());
            tv_start_addr.setText(startAddr.getBuilding());
            AMapUtil.moveToLatLng(aMap, new LatLng(BaseApplication.getInstance().getLocationEntity().getLatitude(), BaseApplication.getInstance().getLocationEntity().getLongitude()), 18);
            hasSetLoc = true;
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.tv_start_addr:
                addrType = 1;
                ActivityUtil.startActivity(activityContext, ChooseAddrActivity.class);
                break;
            case R.id.tv_edn_addr:
                addrType = 2;
                ActivityUtil.startActivity(activityContext, ChooseAddrActivity.class);
                break;
            case R.id.iv_switch:
                changeAddr();
                break;
            case R.id.iv_loc_now:
                // Does nothing until a fix with nonzero latitude and longitude has arrived; then
                // centres on it with no tilt or bearing at the zoom kept in zoom.
                if (lat != 0.0 && log != 0.0)
                {
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, log), zoom, 0, 0)));
                }
                break;
            case R.id.bt_search:
                // In mode 0 the search uses the stored start and end coordinates; mode 1 is
                // reached only after a route has been drawn.
                if (buttonType == 0)
                {
                    searchRouteResult(new LatLonPoint(startAddr.getLatitude(), startAddr.getLongitude()), new LatLonPoint(endAddr.getLatitude(), endAddr.getLongitude()));
                } else if (buttonType == 1)
                {
                    navigate();
                }
                break;
        }
    }

    /**
     * Hands the start and end coordinates to GPSNaviActivity as the extras startLat, startLog,
     * endLat and endLog; any exception is printed and swallowed.
     */
    private void navigate()
    {
        try
        {
            // 导航
            Intent intent = new Intent(activityContext, GPSNaviActivity.class);
            intent.putExtra("startLat", startAddr.getLatitude());
            intent.putExtra("startLog", startAddr.getLongitude());
            intent.putExtra("endLat", endAddr.getLatitude());
            intent.putExtra("endLog", endAddr.getLongitude());
            startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the city texts, the building texts and the two entities together so each side's text
     * keeps matching its entity. The setText calls fire the watchers, so the button falls back to
     * search mode, since the route on the map no longer matches.
     */
    private void changeAddr()
    {
        String temp = tv_city1.getText().toString().trim();
        tv_city1.setText(tv_city2.getText().toString().trim());
        tv_city2.setText(temp);
        temp = tv_start_addr.getText().toString().trim();
        tv_start_addr.setText(tv_edn_addr.getText().toString().trim());
        tv_edn_addr.setText(temp);
        LocationEntity entity = startAddr;
        startAddr = endAddr;
        endAddr = entity;
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops this screen's location updates before restarting the app-wide one paused in
        // onCreate, then unregisters from the event bus so no later AddrEvent reaches this
        // destroyed screen.
        aMapUtil.stopLocation();
        BaseApplication.getInstance().startLoc();
        EventBusUtil.unregisterEventBus(this);
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation)
    {
        lat = aMapLocation.getLatitude();
        log = aMapLocation.getLongitude();
        // A fix with a zero latitude or longitude is ignored. performClick reuses the iv_loc_now
        // handler to centre the camera on the fix that fills the start; later fixes leave the
        // camera where the route or the user put it.
        if (lat != 0.0 && log != 0.0)
        {
            mListener.onLocationChanged(aMapLocation);
            if (!hasSetLoc)
            {// 尚未设置起点时，用当前定位作为起点
                iv_loc_now.performClick();
                hasSetLoc = true;
                // The visible start text is the raw POI name even when empty, while the stored
                // building below falls back to the road name when the POI name is empty.
                tv_start_addr.setText(aMapLocation.getPoiName());
                tv_city1.setText(aMapLocation.getCity());
                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                String address = aMapLocation.getAddress();
                String building = aMapLocation.getPoiName();
                if (TextUtils.isEmpty(building))
                {
                    building = aMapLocation.getRoad();
                }
                startAddr = new LocationEntity();
                startAddr.setProvince(province);
                // When the fix has no city, the province stands in for it; for example a fix with
                // city "" and province P stores P as the city. SharedPrefUtil below still receives
                // the raw city value.
                startAddr.setCity(TextUtils.isEmpty(city) ? province : city);
                startAddr.setDistrict(district);
                startAddr.setAddress(address);
                startAddr.setBuilding(building);
                startAddr.setLatitude(lat);
                startAddr.setLongitude(log);
                SharedPrefUtil.setCity(city);
            }
        }
    }

    /**
     * 当地图变化的时候回调此方法
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition)
    {

    }

    /**
     * 当地图变化完成的时候回调此方法
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition)
    {
        // Truncates the float zoom to an int, so a camera that settles at 16.7 stores 16.
        zoom = (int) cameraPosition.zoom;
    }

    /**
     * 激活
     */
    @Override
    public void activate(OnLocationChangedListener listener)
    {
        mListener = listener;
    }

    /**
     * 定位停止
     */
    @Override
    public void deactivate()
    {
        mListener = null;
    }

    /**
     * 开始进行路线搜索
     */
    public void searchRouteResult(LatLonPoint mStartPoint, LatLonPoint mEndPoint)
    {
        // When either point is null no query is sent and the button stays in its current mode.
        if (mStartPoint != null && mEndPoint != null)
        {

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            // Uses the library's default driving strategy with no waypoints, no avoid areas and an
            // empty avoid-road name.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
            // A new RouteSearch is built for each request; its result comes back through
            // onDriveRouteSearched.
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            // 计算驾车路线
            routeSearch.calculateDriveRouteAsyn(query);
        }

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode)
    {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode)
    {
        // Only the first returned path is drawn. A success with no paths shows the no-result
        // message. Code 27 shows the network message and 32 the key message; any other failing
        // code shows nothing and keeps the button mode.
        if (rCode == AMapException.CODE_AMAP_SUCCESS)
        {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0)
            {
                driveRouteResult = result;
                final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                // Clearing removes every overlay, including earlier routes, so the location style
                // is applied again before the new route is drawn.
                aMap.clear();// 清理地图上的所有覆盖物
                AMapUtil.setMyLocationStyle(aMap);

                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
                drivingRouteOverlay.setNodeIconVisibility(false);// 隐藏转弯的节点
                bt_search.setText(getString(R.string.startNavi));
                // From here the next bt_search click opens navigation, until any text change in
                // the address fields resets the mode.
                buttonType = 1;
            } else
            {
                PrintUtil.toast(this, getString(R.string.noSearchResult));
            }
        } else if (rCode == 27)
        {
            PrintUtil.toast(this, getString(R.string.netError));
        } else if (rCode == 32)
        {
            PrintUtil.toast(this, getString(R.string.keyError));
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode)
    {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode)
    {
    }
}
