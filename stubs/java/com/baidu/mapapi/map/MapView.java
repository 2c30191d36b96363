// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code.
// A renderer stand-in: a plain placeholder (solid background, a grid, the word "地图") with the overlays drawn at
// their places around the centre (256 px per world width at zoom 0, as map tiles count).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	boolean zoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stored here: nothing draws zoom buttons, unlike the real view.
	 */
	public void setBuiltInZoomControls(boolean on) {
		zoomControls = on;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
		invalidate();
	}

	public void destroy() {
		overlays.clear();
	}

	public void onSaveInstanceState(Bundle state) {
		state.putInt("map_center_lat", center.getLatitudeE6());
		state.putInt("map_center_lon", center.getLongitudeE6());
		state.putFloat("map_zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state != null && state.containsKey("map_zoom")) {
			center = new GeoPoint(state.getInt("map_center_lat"), state.getInt("map_center_lon"));
			zoom = state.getFloat("map_zoom");
		}
	}

	/**
	 * Unlike the real map's Mercator projection, where latitude spacing widens toward the poles,
	 * this stub scales both axes linearly: at the default zoom 12 a degree spans 256 × 4096 / 360
	 * ≈ 2913 px either way.
	 */
	PointF toPixels(double latitude, double longitude) {
		double perDegree = 256 * Math.pow(2, zoom) / 360;
		return new PointF((float) (getWidth() / 2 + (longitude - center.getLongitudeE6() / 1E6) * perDegree),
				(float) (getHeight() / 2 - (latitude - center.getLatitudeE6() / 1E6) * perDegree));
	}

	void drawLine(Canvas canvas, GeoPoint from, GeoPoint to, Paint paint) {
		PointF a = toPixels(from.getLatitudeE6() / 1E6, from.getLongitudeE6() / 1E6);
		PointF b = toPixels(to.getLatitudeE6() / 1E6, to.getLongitudeE6() / 1E6);
		paint.setColor(Color.rgb(30, 136, 229));
		paint.setStrokeWidth(5 * getResources().getDisplayMetrics().density);
		canvas.drawLine(a.x, a.y, b.x, b.y, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(232, 240, 226));
		paint.setColor(Color.rgb(200, 210, 195));
		paint.setStrokeWidth(1);
		float step = 64 * getResources().getDisplayMetrics().density;
		for (float x = 0; x < getWidth(); x += step) {
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
		for (float y = 0; y < getHeight(); y += step) {
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(16 * getResources().getDisplayMetrics().density);
		canvas.drawText("地图", step / 4, step / 2, paint);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, paint);
		}
	}
}
