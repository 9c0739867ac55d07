/*
 * Stand-in for the AMap search SDK's route search: a drive route query is answered later on the
 * main thread, with code 1000 and one path going straight from start to end.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
	public static final int DrivingDefault = 0;
	private OnRouteSearchListener listener;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);

		void onRideRouteSearched(RideRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	/* 途经点、避让区域、避让道路和策略都不影响这里的直线线路 */
	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
							   List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * The AMap SDK computes the route off the main thread and can report failure codes; here the
	 * path is built on the main thread inside the posted task and never fails.
	 */
	public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				LatLonPoint from = query.fromAndTo.from;
				LatLonPoint to = query.fromAndTo.to;
				listener.onDriveRouteSearched(new DriveRouteResult(from, to,
						Collections.singletonList(new DrivePath(from, to))), AMapException.CODE_AMAP_SUCCESS);
			}
		});
	}
}
