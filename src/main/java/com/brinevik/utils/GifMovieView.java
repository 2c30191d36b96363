/*
 * Custom view that plays an animated Movie decoded from a raw resource, scaled down to fit its
 * measure specs and centered. onMeasure fixes the scale and scaled size. onLayout then derives the
 * centering offsets from them. onDraw picks the frame from elapsed uptime and requests the next
 * frame, so the animation keeps itself running only while the visible flag, kept by the visibility
 * callbacks, is true.
 */
package com.brinevik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.brinevik.basic.R;

public class GifMovieView extends View {
	private Movie movie;

	private long startTime;
	private int movieTime = 0;
	private float scale;
	private int scaledWidth;
	private int scaledHeight;
	/**
	 * When true, onDraw redraws the frame at the last movieTime and schedules no further frames.
	 */
	private volatile boolean paused = false;
	private boolean visible = true;

	private float offsetX;
	private float offsetY;

	// resource
	private int resId;

	public GifMovieView(Context context) {
		this(context, null);
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Layer types only exist from API 11, so older devices skip this step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.GifMoviewView, defStyle,
				R.style.Widget_GifMoviewView);

		// -1 marks that no gif attribute was set, in which case no movie is decoded.
		resId = arr.getResourceId(R.styleable.GifMoviewView_gif, -1);
		paused = arr.getBoolean(R.styleable.GifMoviewView_paused, false);

		arr.recycle();

		if (resId != -1)
			movie = decodeMovie(resId);
	}

	@SuppressLint("NewApi")
	private void invalidateIfVisible() {
		if (visible) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			    postInvalidateOnAnimation();
			} else {
			    invalidate();
			}
		}
	}

	private void drawMovie(Canvas canvas) {
		movie.setTime(movieTime);

		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(scale, scale);
		// The offsets are in view pixels, so they are divided by scale to cancel the canvas
		// scaling: offsetX 50 at scale 0.5 becomes 100 movie units, which land 50 pixels in.
		movie.draw(canvas, offsetX / scale, offsetY / scale);
		canvas.restore();
	}

	private Movie decodeMovie(int id) {
		InputStream is = getResources().openRawResource(id);
		try {
			return Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	public final void setMovieResource(int resId) {
		this.resId = resId;
		movie = decodeMovie(this.resId);
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null)
			return;

		if (!paused) {
			long now = SystemClock.uptimeMillis();
			// Zero marks that no frame has been timed yet, so the first animated draw anchors the
			// clock.
			if (startTime == 0) {
				startTime = now;
			}

			int duration = movie.duration();
			// A zero duration is replaced by 1000 so the modulo below never divides by zero.
			if (duration == 0) {
				duration = 1000;
			}
			// Elapsed time wraps into one loop: 2500 ms elapsed with a 1000 ms duration gives
			// frame time 500.
			movieTime = (int) ((now - startTime) % duration);

			drawMovie(canvas);

			invalidateIfVisible();
		} else {
			drawMovie(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Centers the scaled movie: a 300-pixel-wide view holding a 200-pixel scaled movie gives
		// offsetX 50.
		offsetX = (getWidth() - scaledWidth) / 2.0f;
		offsetY = (getHeight() - scaledHeight) / 2.0f;
		visible = getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null) {
			int movieWidth = movie.width();
			int movieHeight = movie.height();

			float scaleX = 1f;
			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
				if (movieWidth > maximumWidth) {
					scaleX = (float) movieWidth / (float) maximumWidth;
				}
			}

			float scaleY = 1f;
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
				if (movieHeight > maximumHeight) {
					scaleY = (float) movieHeight / (float) maximumHeight;
				}
			}

			// Only shrinking happens, by the tighter axis: a 400x200 movie limited to 200 wide and
			// 300 high gives scaleX 2, scaleY 1, scale 0.5, and a measured size of 200x100.
			scale = 1f / Math.max(scaleX, scaleY);
			scaledWidth = (int) (movieWidth * scale);
			scaledHeight = (int) (movieHeight * scale);
			setMeasuredDimension(scaledWidth, scaledHeight);
		} else {
			setMeasuredDimension(getSuggestedMinimumWidth(),
					getSuggestedMinimumHeight());
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		visible = screenState == SCREEN_STATE_ON;
		// Turning the screen back on restarts the redraw loop, which stopped while the view was
		// not visible.
		invalidateIfVisible();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visible = visibility == VISIBLE;
		invalidateIfVisible();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == VISIBLE;
		invalidateIfVisible();
	}

}
