/*
 * Horizontal scroll view whose horizontal over-scroll limit is fixed at 200 density-independent
 * pixels, converted to pixels once at construction; the vertical limit passes through unchanged.
 */
package com.brinevik.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 水平滚动view
 */

public class BouncyHScrollView extends HorizontalScrollView {

	private int overScrollDistance;
	private Context context;

	public BouncyHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public BouncyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		float density = context.getResources().getDisplayMetrics().density;
		// For example, density 2.0 gives 400 pixels; the cast drops any fraction.
		overScrollDistance = (int) (200 * density);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		// Passing overScrollDistance here replaces whatever horizontal limit the framework
		// supplies.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, overScrollDistance, maxOverScrollY,
				isTouchEvent);
	}
}
