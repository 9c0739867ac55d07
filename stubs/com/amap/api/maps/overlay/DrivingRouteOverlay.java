/*
 * Stand-in for the AMap SDK's driving route overlay: puts the path's points on the map as one
 * overlay, takes them off again, and moves the camera over the route's span.
 */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
	private final AMap aMap;
	private final List<LatLng> points = new ArrayList<>();

	/* 线路本身从起点开始、到终点结束，start 和 end 不另外画 */
	public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end) {
		this.aMap = aMap;
		for (LatLonPoint p : path.getPolyline()) {
			points.add(new LatLng(p.getLatitude(), p.getLongitude()));
		}
	}

	public void addToMap() {
		if (!aMap.getOverlays().contains(points)) {
			aMap.getOverlays().add(points);
		}
	}

	public void removeFromMap() {
		aMap.getOverlays().remove(points);
	}

	/* 镜头移到线路范围的中心，缩放级别按范围大小估算 */
	public void zoomToSpan() {
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLng p : points) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		// 一屏约四块 256 像素的瓦片：z 级时一屏约跨 1440/2^z 度
		float zoom = (float) Math.max(3, Math.min(19, Math.log(1440 / span) / Math.log(2)));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
	}

	public void setNodeIconVisibility(boolean visible) {
	}
}
