// Stand-in for the Baidu map SDK (a map renderer): draws nothing; it keeps what the code sets
// (centre, own position and its configuration, markers, route lines, marker click listener).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	/** 点击标注时回调 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<List<LatLng>> polylines = new ArrayList<List<LatLng>>();
	private LatLng center;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	public void animateMapStatus(MapStatusUpdate update) {
		if (update != null && update.target != null)
			center = update.target;
	}

	/** 清除所有标注和线 */
	public void clear() {
		markers.clear();
		polylines.clear();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Marker addMarker(LatLng position, BitmapDescriptor icon) {
		Marker marker = new Marker(position, icon);
		markers.add(marker);
		return marker;
	}

	public void addPolyline(List<LatLng> points) {
		polylines.add(new ArrayList<LatLng>(points));
	}
}
