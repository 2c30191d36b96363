// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry serves as a jar;
// also holds the two members this app's own copy added (setBackgroundImage, setAboveCanvasTransformer). Own code.
// Wraps the activity's content; the menu lies behind it and shows when the content slides aside (toggle, a tap on
// the uncovered content, or a swipe starting within the margin threshold at the menu's edge).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final Layer behind;
	private final Layer above;
	private View menu;
	private int mode;
	private int touchMode = TOUCHMODE_MARGIN;
	private int marginThreshold;
	private int behindOffset;
	private boolean fadeEnabled = true;
	private float fadeDegree;
	private float percentOpen;
	private float downX;
	private boolean edgeDrag;
	private OnClosedListener onClosedListener;

	/** One of the two layers, drawn through its canvas transformer. */
	private final class Layer extends FrameLayout {
		CanvasTransformer transformer;

		Layer(Context context) {
			super(context);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			if (transformer != null) {
				canvas.save();
				transformer.transformCanvas(canvas, percentOpen);
				super.dispatchDraw(canvas);
				canvas.restore();
			} else {
				super.dispatchDraw(canvas);
			}
		}
	}

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new Layer(activity);
		above = new Layer(activity);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		marginThreshold = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	public void setBackgroundImage(int resId) {
		setBackgroundResource(resId);
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutMenu();
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setTouchmodeMarginThreshold(int threshold) {
		marginThreshold = threshold;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		layoutMenu();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, behind, false);
		behind.addView(menu);
		layoutMenu();
	}

	public View getMenu() {
		return menu;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		behind.transformer = transformer;
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		above.transformer = transformer;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return percentOpen > 0;
	}

	public void toggle() {
		show(!isMenuShowing());
	}

	private void show(boolean open) {
		percentOpen = open ? 1 : 0;
		int width = Math.max(getWidth() - behindOffset, 0);
		above.setTranslationX(open ? (mode == RIGHT ? -width : width) : 0);
		behind.setAlpha(fadeEnabled ? 1 - fadeDegree * (1 - percentOpen) : 1);
		behind.invalidate();
		above.invalidate();
		if (!open && onClosedListener != null) {
			onClosedListener.onClosed();
		}
	}

	private void layoutMenu() {
		if (menu != null) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.leftMargin = mode == RIGHT ? behindOffset : 0;
			lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
			menu.setLayoutParams(lp);
		}
	}

	private boolean onContent(float x) {
		return mode == RIGHT ? x < behindOffset : x > getWidth() - behindOffset;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			float edge = mode == RIGHT ? getWidth() - downX : downX;
			edgeDrag = !isMenuShowing() && touchMode == TOUCHMODE_MARGIN && edge <= marginThreshold;
			return isMenuShowing() && onContent(downX);
		}
		return edgeDrag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float moved = mode == RIGHT ? downX - ev.getX() : ev.getX() - downX;
			if (isMenuShowing() && onContent(ev.getX())) {
				show(false);
			} else if (edgeDrag && moved > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				show(true);
			}
			edgeDrag = false;
		}
		return true;
	}
}
