// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code.
// A position marker.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

public class MyLocationOverlay extends Overlay {
	private LocationData data;

	public MyLocationOverlay(MapView map) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	@Override
	void draw(Canvas canvas, MapView map, Paint paint) {
		if (data != null) {
			PointF p = map.toPixels(data.latitude, data.longitude);
			paint.setColor(Color.rgb(229, 57, 53));
			canvas.drawCircle(p.x, p.y, 12 * map.getResources().getDisplayMetrics().density, paint);
		}
	}
}
