/*
 * Draws a full grey ring and over it a blue arc, starting at the top and running clockwise,
 * proportional to progress/maxProgress. setProgress clamps the value and requests a redraw.
 */
package com.brirevia.mbank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条：从 12 点方向顺时针画出 progress/maxProgress 的圆弧
 */
public class CircularSeekBar extends View {

	/**
	 * Has no setter here, so progress is always clamped to 0..60.
	 */
	private int maxProgress = 60;
	private int progress;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public CircularSeekBar(Context context) {
		this(context, null);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp converted to pixels, e.g. 24 px at density 3.
		float stroke = 8 * context.getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(Color.LTGRAY);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
	}

	/** 一圈对应的进度值（秒） */
	public int getMaxProgress() {
		return maxProgress;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, maxProgress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Strokes are centred on the path, so insetting by half the stroke keeps the ring inside
		// the view.
		float half = ringPaint.getStrokeWidth() / 2;
		bounds.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawArc(bounds, 0, 360, false, ringPaint);
		// -90 degrees starts at 12 o'clock; progress 15 of 60 sweeps 90 degrees, to 3 o'clock.
		canvas.drawArc(bounds, -90, 360f * progress / maxProgress, false, progressPaint);
	}
}
