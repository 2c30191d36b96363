/*
 * ImageView that clips drawing to the largest circle centred in the view before ImageView draws
 * its image.
 */
package com.brirevia.mbank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按控件内切圆裁剪图片
 */
public class CircularImage extends ImageView {

	private final Path clip = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		clip.reset();
		// The radius is half the shorter side, e.g. a 100×60 view gets a circle of radius 30
		// centred at (50, 30).
		clip.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		// Restoring to the saved count drops the clip, so later drawing on the canvas is
		// unaffected.
		canvas.restoreToCount(save);
	}
}
