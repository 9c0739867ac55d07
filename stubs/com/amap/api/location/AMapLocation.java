/*
 * Stand-in for the AMap location SDK's fix: an Android Location plus the address fields that
 * AMapLocationClient fills from Android's Geocoder (empty when no address was found).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	String province = "";
	String city = "";
	String district = "";
	String address = "";
	String poiName = "";
	String road = "";

	AMapLocation(Location location) {
		super(location);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getPoiName() {
		return poiName;
	}

	public String getRoad() {
		return road;
	}
}
