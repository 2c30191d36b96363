// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code.
// A route drawn as a line from its start to its end.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView map) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	@Override
	void draw(Canvas canvas, MapView map, Paint paint) {
		if (route != null) {
			map.drawLine(canvas, route.getStart(), route.getEnd(), paint);
		}
	}
}
