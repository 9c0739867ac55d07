/*
 * Holds the single application instance and the latest usable location fix. onCreate sets the
 * static instance first, then sets up push and the image loader only in the app's own process.
 * startLoc restarts location through one AMapUtil. Each fix with nonzero coordinates is copied
 * into a fresh LocationEntity, which replaces the shared one, and the fix's city is also saved to
 * preferences.
 */
package com.calrenor.driver;

import android.app.Application;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calrenor.driver.amap.AMapUtil;
import com.calrenor.driver.entity.LocationEntity;
import com.calrenor.driver.util.SDKUtil;
import com.calrenor.driver.util.SharedPrefUtil;

/**
 * 应用入口：推送、图片加载器，以及全局定位（保存在 locationEntity 中）。
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;
	// 未定位前为空实体（经纬度为0），不会为null
	private LocationEntity locationEntity = new LocationEntity();
	private AMapUtil aMapUtil = new AMapUtil();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// SharedPrefUtil 通过 getInstance() 取得 Context，所以最先赋值
		instance = this;
		// 只在应用自己的进程里初始化
		if (SDKUtil.notProcessAppName(this)) {
			return;
		}
		SDKUtil.initJpush(this);
		SDKUtil.initImageLoader(this);
	}

	public LocationEntity getLocationEntity() {
		return locationEntity;
	}

	/* 开始全局定位 */
	public void startLoc() {
		// AMapUtil 一次只持有一个定位客户端，先停掉旧的
		aMapUtil.stopLocation();
		// Fixes arrive in locationListener below; 2000 is the interval value passed to AMapUtil.
		aMapUtil.startLocation(this, locationListener, 2000);
	}

	/* 停止全局定位 */
	public void stopLoc() {
		aMapUtil.stopLocation();
	}

	private AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			double lat = aMapLocation.getLatitude();
			double log = aMapLocation.getLongitude();
			// 经纬度为0的定位结果不用
			if (lat == 0.0 || log == 0.0) {
				return;
			}
			String province = aMapLocation.getProvince();
			String city = aMapLocation.getCity();
			String building = aMapLocation.getPoiName();
			// 没有POI名称时用道路名
			if (TextUtils.isEmpty(building)) {
				building = aMapLocation.getRoad();
			}
			// A new entity is built and swapped in whole, so a reader gets either the old entity
			// or the complete new one.
			LocationEntity entity = new LocationEntity();
			entity.setProvince(province);
			// City falls back to province when empty, e.g. a fix with province X and no city
			// stores X as city, while the preference below still gets the raw empty city.
			entity.setCity(TextUtils.isEmpty(city) ? province : city);
			entity.setDistrict(aMapLocation.getDistrict());
			entity.setAddress(aMapLocation.getAddress());
			entity.setBuilding(building);
			entity.setLatitude(lat);
			entity.setLongitude(log);
			locationEntity = entity;
			SharedPrefUtil.setCity(city);
		}
	};
}
