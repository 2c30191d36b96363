/*
 * Scales the sliding-menu canvas from 0.75 when closed to 1.0 when fully open. For example,
 * percentOpen 0.5 gives 0.875.
 */
package com.brirevia.mbank.activity;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class ZoomInCanvasTransformer implements SlidingMenu.CanvasTransformer {
	final MainActivity	activity;
	
	ZoomInCanvasTransformer(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void transformCanvas(final Canvas canvas, 
			final float percentOpen) {
		final float scale = (float) (
				percentOpen * 0.25 + 0.75);
		canvas.scale(scale, scale, 
				-canvas.getWidth() / 2, canvas.getHeight() / 2);
	}
}
