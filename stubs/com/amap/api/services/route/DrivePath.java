/*
 * Stand-in for the AMap search SDK's drive path: a straight line from start to end.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

public class DrivePath {
	private final List<LatLonPoint> polyline;

	DrivePath(LatLonPoint start, LatLonPoint end) {
		polyline = Arrays.asList(start, end);
	}

	/* 线路经过的点 */
	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
