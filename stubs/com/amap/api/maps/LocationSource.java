/*
 * Stand-in for the AMap map SDK's location source: the map activates it with a listener when its
 * location layer is enabled, and the source hands fixes to that listener.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
