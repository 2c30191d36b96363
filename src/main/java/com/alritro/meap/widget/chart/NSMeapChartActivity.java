/*
 * Displays a number series passed through the starting intent as a pie, line or bar drawing on a
 * custom view. onCreate reads the extras and hands them to ChartView, whose onDraw scales each
 * value by its absolute size. Pie slices share 360 degrees by their part of the total, while line
 * points and bars rise by their part of the largest value.
 */
package com.alritro.meap.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the series of extra "data" (double[]) as the chart of extra "chart": "line", "pie", or bars
 * for any other type.
 */
public class NSMeapChartActivity extends Activity {
	private static final int[] COLORS = { Color.rgb(51, 102, 204), Color.rgb(220, 57, 18), Color.rgb(255, 153, 0),
			Color.rgb(16, 150, 24), Color.rgb(153, 0, 153) };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String chart = getIntent().getStringExtra("chart");
		double[] data = getIntent().getDoubleArrayExtra("data");
		setTitle(String.valueOf(chart));
		// A missing data extra becomes an empty array, so onDraw draws nothing; a missing chart
		// extra becomes the text "null" and so falls to bars.
		setContentView(new ChartView(this, String.valueOf(chart), data == null ? new double[0] : data));
	}

	static class ChartView extends View {
		final String type;
		final double[] data;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ChartView(Context context, String type, double[] data) {
			super(context);
			this.type = type;
			this.data = data;
			setBackgroundColor(Color.WHITE);
			paint.setStrokeWidth(4);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (data.length == 0) {
				return;
			}
			float w = getWidth(), h = getHeight();
			// Starting at 0 and using absolute values means negative entries are drawn like
			// positive ones of the same size.
			double max = 0, sum = 0;
			for (double d : data) {
				max = Math.max(max, Math.abs(d));
				sum += Math.abs(d);
			}
			if ("pie".equals(type)) {
				// A square on the shorter side keeps the pie round, anchored at the top-left
				// corner.
				RectF oval = new RectF(0, 0, Math.min(w, h), Math.min(w, h));
				float start = 0;
				for (int i = 0; i < data.length; i++) {
					// Example: data {1, 3} gives sum 4 and sweeps of 90 and 270 degrees; an
					// all-zero series gives zero sweeps.
					float sweep = sum == 0 ? 0 : (float) (360 * Math.abs(data[i]) / sum);
					paint.setColor(COLORS[i % COLORS.length]);
					canvas.drawArc(oval, start, sweep, true, paint);
					start += sweep;
				}
				return;
			}
			float step = w / data.length;
			paint.setColor(COLORS[0]);
			for (int i = 0; i < data.length; i++) {
				// y is measured down from the top: the largest value reaches 0, a zero value stays
				// on the bottom edge h.
				float y = max == 0 ? h : (float) (h - h * Math.abs(data[i]) / max);
				if ("line".equals(type)) {
					if (i > 0) {
						float py = max == 0 ? h : (float) (h - h * Math.abs(data[i - 1]) / max);
						// Joins the centres of the previous and current slots, so n values give n
						// - 1 segments.
						canvas.drawLine(step * (i - 0.5f), py, step * (i + 0.5f), y, paint);
					}
				} else {
					// Bars leave an eighth of the slot on each side: width 400 with 4 values gives
					// step 100 and the first bar from 12.5 to 87.5.
					canvas.drawRect(step * i + step / 8, y, step * (i + 1) - step / 8, h, paint);
				}
			}
		}
	}
}
