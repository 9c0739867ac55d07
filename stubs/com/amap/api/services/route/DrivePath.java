package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's drive path: a straight line from start to end, its
 * great-circle distance in metres.
 */
public class DrivePath {
	private static final double EARTH_RADIUS = 6371000;
	private final List<LatLonPoint> polyline;
	private final float distance;

	DrivePath(LatLonPoint start, LatLonPoint end) {
		polyline = Arrays.asList(start, end);
		double dLat = Math.toRadians(end.getLatitude() - start.getLatitude());
		double dLng = Math.toRadians(end.getLongitude() - start.getLongitude());
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(start.getLatitude()))
				* Math.cos(Math.toRadians(end.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
		distance = (float) (2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
	}

	/* 线路经过的点 */
	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	/* 米 */
	public float getDistance() {
		return distance;
	}
}
