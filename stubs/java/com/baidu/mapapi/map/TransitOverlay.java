// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code.
// A transit plan drawn as a line from its start to its end.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView map) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	@Override
	void draw(Canvas canvas, MapView map, Paint paint) {
		if (plan != null) {
			map.drawLine(canvas, plan.getStart(), plan.getEnd(), paint);
		}
	}
}
