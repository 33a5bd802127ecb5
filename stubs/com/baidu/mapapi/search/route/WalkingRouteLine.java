// Stand-in for the Baidu route search service (an outside server): a walking route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {
	WalkingRouteLine(LatLng starting, LatLng terminal, int distance, int duration) {
		super(starting, terminal, distance, duration);
	}
}
