/*
 * Stand-in for the AMap location SDK's client: asks Android's LocationManager for GPS updates at
 * the option's interval (on the main looper) and hands each fix on as an AMapLocation whose
 * address fields come from Android's Geocoder.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
	private final LocationManager locationManager;
	private final Geocoder geocoder;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;

	private final LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			AMapLocation aMapLocation = new AMapLocation(location);
			if (option.needAddress) {
				fillAddress(aMapLocation);
			}
			if (option.onceLocation) {
				stopLocation();
			}
			if (listener != null) {
				listener.onLocationChanged(aMapLocation);
			}
		}
	};

	public AMapLocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		try {
			// Unlike the AMap SDK, whose high-accuracy mode also locates by network, this stub
			// takes positions only from GPS, so without GPS updates the listener never hears
			// anything.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, gpsListener, Looper.getMainLooper());
		} catch (SecurityException e) {
			// 和 SDK 一样：没有定位权限时只是收不到定位，不抛给调用者
		}
	}

	public void stopLocation() {
		locationManager.removeUpdates(gpsListener);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	/* 用 Geocoder 取地址；查不到或出错时地址字段保持为空 */
	private void fillAddress(AMapLocation location) {
		List<Address> addresses;
		try {
			addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
		} catch (IOException e) {
			return;
		}
		if (addresses == null || addresses.isEmpty()) {
			return;
		}
		Address a = addresses.get(0);
		location.province = orEmpty(a.getAdminArea());
		location.city = orEmpty(a.getLocality());
		location.district = orEmpty(a.getSubLocality());
		location.address = orEmpty(a.getAddressLine(0));
		location.poiName = orEmpty(a.getFeatureName());
		location.road = orEmpty(a.getThoroughfare());
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
