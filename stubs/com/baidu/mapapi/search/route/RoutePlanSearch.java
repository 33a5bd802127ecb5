// Stand-in for the Baidu route search service (an outside server): a small working replacement that
// answers a walking or driving search with one straight step from the start node to the end node, its
// length the great-circle (haversine) distance between them and its duration from a typical speed.
// The answer goes to the listener on the main thread; without both nodes it is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {

	private static final double EARTH_RADIUS = 6371008.8;
	/** 步行 1.2 米/秒 */
	private static final double WALKING_SPEED = 1.2;
	/** 驾车 30 公里/小时 */
	private static final double DRIVING_SPEED = 30.0 / 3.6;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		LatLng from = location(option == null ? null : option.from);
		LatLng to = location(option == null ? null : option.to);
		if (from != null && to != null) {
			int distance = (int) Math.round(haversine(from, to));
			result.getRouteLines().add(new DrivingRouteLine(from, to, distance,
					(int) Math.round(distance / DRIVING_SPEED)));
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		LatLng from = location(option == null ? null : option.from);
		LatLng to = location(option == null ? null : option.to);
		if (from != null && to != null) {
			int distance = (int) Math.round(haversine(from, to));
			result.getRouteLines().add(new WalkingRouteLine(from, to, distance,
					(int) Math.round(distance / WALKING_SPEED)));
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}

	private static LatLng location(PlanNode node) {
		return node == null ? null : node.location;
	}

	/** 两点间的大圆距离（米） */
	static double haversine(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}
}
