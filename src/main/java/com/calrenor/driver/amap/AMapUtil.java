/*
 * Wraps the AMap location client and two map helpers. startLocation builds a new client and option
 * on each call, asks for continuous high-accuracy fixes that include address data at the given
 * interval, and sends them to the listener. stopLocation stops and destroys that client, then
 * drops both references. The static helpers act on a map that is passed in: one swaps the
 * my-location marker for a custom icon with no accuracy circle, the other animates the camera to a
 * point and zoom.
 */
package com.calrenor.driver.amap;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.calrenor.driver.R;

public class AMapUtil {
	// 声明AMapLocationClient类对象
	private AMapLocationClient locationClient = null;
	// 声明AMapLocationClientOption对象
	private AMapLocationClientOption locationOption = null;

	// 开始定位
	public void startLocation(Context context, AMapLocationListener listener,
							  long interval) {
		// 初始化定位
		locationClient = new AMapLocationClient(context);
		// 初始化AMapLocationClientOption对象
		locationOption = new AMapLocationClientOption();

		// 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		// The listener is attached before startLocation, so the first fix has a receiver.
		locationClient.setLocationListener(listener);

		// 设置是否单次定位
		locationOption.setOnceLocation(false);

		// 设置是否返回地址信息
		locationOption.setNeedAddress(true);
		// 设置定位请求时间间隔
		locationOption.setInterval(interval);

		// 给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}

	// 关闭定位
	public void stopLocation() {
		// 停止定位
		if (null != locationClient) {
			// The client is stopped before onDestroy releases it; the null check lets stopLocation
			// run before any start, or twice.
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		// With both references cleared, a repeated stopLocation skips the client calls.
		locationOption = null;
		locationClient = null;
	}

	/* 设置定位蓝点显示方式 */
	public static void setMyLocationStyle(AMap amap) {
		// 这里改变图标或者设置圆圈颜色修改。
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.mipmap.loc_point));// 设置小蓝点的图标
		// 这3个值表示精度圈的边框颜色、填充颜色、和精度圈的边框宽度。
		myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
		// A transparent fill, together with the transparent stroke and zero width, hides the
		// accuracy circle completely.
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
		amap.setMyLocationStyle(myLocationStyle);
	}

	/* 将地图移动到指定点 */
	public static void moveToLatLng(AMap amap, LatLng latLng, float zoom) {
		// Moves the camera with an animation rather than a jump; zoom is passed through unchanged
		// as the map zoom level.
		amap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
	}
}
