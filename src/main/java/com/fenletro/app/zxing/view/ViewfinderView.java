/*
 * Draws the scanner overlay from CameraManager's framing square. Four translucent rectangles dim
 * everything outside the square, and eight bars form corner brackets. A 2-pixel scan line steps
 * down 5 pixels per draw and returns to the top. Each onDraw schedules a redraw of the frame area
 * 20 ms later, so the animation keeps itself going. If CameraManager is not initialized, nothing
 * is drawn and no redraw is scheduled.
 */
package com.fenletro.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.fenletro.app.zxing.camera.CameraManager;

/**
 * 取景框：框外半透明遮罩，框线与上下移动的扫描线
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 20L;
	/**
	 * An alpha of 0x60 over black, so the camera image stays visible but darkened.
	 */
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = Color.GREEN;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 is above any frame top, so the first draw starts the line at frame.top.
	 */
	private int scanLineTop = -1;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CameraManager manager = CameraManager.get();
		if (manager == null) {
			return;
		}
		Rect frame = manager.getFramingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setColor(MASK_COLOR);
		// Top band, left and right strips beside the frame, then bottom band. Together they cover
		// the whole view except the frame.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(FRAME_COLOR);
		// Bracket arm length is 1/12 of the frame width but at least 4 px. A 675 px frame gives 56
		// px arms, each 6 px thick.
		int corner = Math.max(frame.width() / 12, 4);
		int thick = 6;
		canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
		canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
		canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
		canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
		canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

		// Checked before stepping. With frame.top 622 the line is drawn at 627, 632 and so on.
		// Once a draw starts with it at or past bottom - 2, or above the frame, it goes back to
		// frame.top.
		if (scanLineTop < frame.top || scanLineTop >= frame.bottom - 2) {
			scanLineTop = frame.top;
		} else {
			scanLineTop += 5;
		}
		canvas.drawRect(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + 2, paint);
		// Only the frame rectangle is invalidated. This self-scheduled redraw is what drives the
		// animation.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/** 重新绘制取景框 */
	public void drawViewfinder() {
		// invalidate must be called on the UI thread. The onDraw it causes also restarts the
		// animation if an earlier draw returned early.
		invalidate();
	}
}
