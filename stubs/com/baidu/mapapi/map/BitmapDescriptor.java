// Stand-in for the Baidu map SDK (a map renderer): an icon for a marker, kept as its drawable id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
