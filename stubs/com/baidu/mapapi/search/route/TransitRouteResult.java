// Stand-in for the Baidu route search service (an outside server): the answer to a public-transport
// route search (the app never asks for one; it only handles the answer).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
	private final List<TransitRouteLine> routeLines = new ArrayList<TransitRouteLine>();

	TransitRouteResult() {
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
