// Stand-in for the Baidu route search service (an outside server): one route from a start point to an
// end point, with its length in metres and its duration in seconds.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteLine {
	private final LatLng starting;
	private final LatLng terminal;
	private final int distance;
	private final int duration;

	protected RouteLine(LatLng starting, LatLng terminal, int distance, int duration) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
		this.duration = duration;
	}

	public LatLng getStartingLocation() {
		return starting;
	}

	public LatLng getTerminalLocation() {
		return terminal;
	}
}
