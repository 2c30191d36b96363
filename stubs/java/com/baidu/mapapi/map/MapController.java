// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void setCenter(GeoPoint point) {
		map.center = point;
		map.invalidate();
	}

	public void setZoom(float level) {
		map.zoom = level;
		map.invalidate();
	}
}
