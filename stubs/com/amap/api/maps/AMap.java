/*
 * Stand-in for the AMap map SDK's map controller. It renders nothing, but keeps the map's state:
 * camera, UI settings, location layer (source, enabled, type, style, last location) and the drawn
 * overlays (each a list of points).
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	// 默认视野：北京，10 级
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private OnCameraChangeListener onCameraChangeListener;
	private final UiSettings uiSettings = new UiSettings();
	private final List<List<LatLng>> overlays = new ArrayList<>();
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private MyLocationStyle myLocationStyle;
	private Location myLocation;
	// 定位层交给定位源的监听：定位源把定位结果交回地图
	private final LocationSource.OnLocationChangedListener locationChangedListener = new LocationSource.OnLocationChangedListener() {
		// A fix is only stored here. The SDK's location layer also draws it in the set style and,
		// for LOCATION_TYPE_LOCATE, moves the camera onto it; this stub does neither.
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/* 打开定位层时激活定位源，关闭时停用 */
	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource != null && enabled != myLocationEnabled) {
			if (enabled) {
				locationSource.activate(locationChangedListener);
			} else {
				locationSource.deactivate();
			}
		}
		myLocationEnabled = enabled;
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public Location getMyLocation() {
		return myLocation;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(cameraPosition);
			onCameraChangeListener.onCameraChangeFinish(cameraPosition);
		}
	}

	/* 没有动画，直接移到终点 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/* 画在地图上的线路，DrivingRouteOverlay 往这里加点列 */
	public List<List<LatLng>> getOverlays() {
		return overlays;
	}

	/* 清掉所有覆盖物和定位样式 */
	public void clear() {
		overlays.clear();
		myLocationStyle = null;
	}
}
