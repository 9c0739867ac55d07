/*
 * Stand-in for the AMap location SDK's client options: the settings AMapLocationClient reads.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
	boolean onceLocation;
	boolean needAddress = true;
	long interval = 2000;

	/* 定位模式；这里总是用 GPS */
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(AMapLocationMode locationMode) {
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}
}
