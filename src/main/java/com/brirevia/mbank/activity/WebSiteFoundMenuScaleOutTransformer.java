/*
 * Canvas transform for the sliding menu of WebSiteFoundActivity. Because the factor is 0.0f, the
 * scale is 1 - 0 = 1 for any percentOpen, so the canvas is drawn at full size.
 */
package com.brirevia.mbank.activity;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class WebSiteFoundMenuScaleOutTransformer implements SlidingMenu.CanvasTransformer
{
	final WebSiteFoundActivity activity;

	WebSiteFoundMenuScaleOutTransformer(WebSiteFoundActivity pSiteFoundActivity)
	{
		this.activity = pSiteFoundActivity;
	}

	@Override
	public final void transformCanvas(Canvas canvas, float percentOpen)
	{
		float scale = 1 - 0.0f * percentOpen;
		canvas.scale(scale, scale, canvas.getWidth(), canvas.getHeight() / 1);
	}
}
