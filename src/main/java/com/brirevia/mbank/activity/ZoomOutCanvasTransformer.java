/*
 * Shrinks the sliding-menu canvas as it opens, from scale 1.0 to 0.85, about the right edge at
 * mid-height. For example, percentOpen 0.5 gives 0.925.
 */
package com.brirevia.mbank.activity;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class ZoomOutCanvasTransformer implements SlidingMenu.CanvasTransformer {
	final MainActivity	activity;
	
	ZoomOutCanvasTransformer(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void transformCanvas(final Canvas canvas, 
			final float percentOpen) {
		final float scale = (float) (
				1.0 - percentOpen * 0.15);
		canvas.scale(scale, 
				scale, 
				canvas.getWidth(), 
				canvas.getHeight() / 2);
	}
}
