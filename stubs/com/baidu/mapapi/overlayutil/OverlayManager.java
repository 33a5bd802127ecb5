// Stand-in for the Baidu map SDK's overlay utilities (a map renderer): puts a route's start and end
// markers and its line on a BaiduMap (which only keeps them) and centres the map on the route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.Arrays;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected final BaiduMap baiduMap;

	protected OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** 当前要画的路线，未设置时为null */
	abstract RouteLine routeLine();

	/** 起点图标，null 为默认图标 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** 终点图标，null 为默认图标 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	public final void addToMap() {
		RouteLine line = routeLine();
		if (baiduMap == null || line == null)
			return;
		baiduMap.addMarker(line.getStartingLocation(), getStartMarker());
		baiduMap.addMarker(line.getTerminalLocation(), getTerminalMarker());
		baiduMap.addPolyline(Arrays.asList(line.getStartingLocation(), line.getTerminalLocation()));
	}

	/** 把地图中心移到路线中点 */
	public final void zoomToSpan() {
		RouteLine line = routeLine();
		if (baiduMap == null || line == null)
			return;
		LatLng a = line.getStartingLocation();
		LatLng b = line.getTerminalLocation();
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
				(a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2)));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
