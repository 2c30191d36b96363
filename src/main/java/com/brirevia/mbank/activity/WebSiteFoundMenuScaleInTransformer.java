/*
 * Canvas transform for the sliding menu of WebSiteFoundActivity. Because the factor is 0.0f, the
 * scale stays 1 for any percentOpen (0.5 gives 1 + 0 = 1), so the canvas keeps its size whatever
 * the pivot.
 */
package com.brirevia.mbank.activity;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class WebSiteFoundMenuScaleInTransformer implements SlidingMenu.CanvasTransformer
{

	final WebSiteFoundActivity activity;

	WebSiteFoundMenuScaleInTransformer(WebSiteFoundActivity pSiteFoundActivity)
	{
		this.activity = pSiteFoundActivity;
	}

	@Override
	public final void transformCanvas(Canvas canvas, float percentOpen)
	{
		float scale = 1 + 0.0f * percentOpen;
		canvas.scale(scale, scale, -canvas.getWidth() / 1,
				canvas.getHeight() / 2);
	}
}
