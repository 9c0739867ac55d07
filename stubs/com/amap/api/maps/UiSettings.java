/*
 * Stand-in for the AMap map SDK's UI settings: there are no controls to draw.
 */
package com.amap.api.maps;

public class UiSettings {
	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setZoomPosition(int position) {
	}
}
