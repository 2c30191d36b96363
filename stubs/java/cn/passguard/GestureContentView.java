// Stand-in for the PassGuard SDK (cn.passguard), which no registry serves: a 3 x 3 gesture pad. Own code.
// A drawing joins cells "0".."8" into a code; on release it reports the point count, the code encrypted with the
// field's cipher key (as PassGuardEdit encrypts) and the code's MD5, and shows the code on the lock indicator.
package cn.passguard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class GestureContentView extends View {
	private final PassGuardEdit edit;
	private final LockIndicator indicator;
	private final boolean showTrack;
	private final GestureCallBack callBack;
	private final StringBuilder code = new StringBuilder();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX, touchY;
	private boolean drawing;

	public GestureContentView(Context context, PassGuardEdit edit, boolean verify, LockIndicator indicator,
			boolean showTrack, String storedCode, GestureCallBack callBack) {
		super(context);
		this.edit = edit;
		this.indicator = indicator;
		this.showTrack = showTrack;
		this.callBack = callBack;
	}

	public void setParentView(ViewGroup parent) {
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void clearDrawlineState(long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				code.setLength(0);
				invalidate();
			}
		}, delayMillis);
	}

	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float cx(int i) {
		return (getWidth() - 3 * cell()) / 2 + (i % 3 + 0.5f) * cell();
	}

	private float cy(int i) {
		return (getHeight() - 3 * cell()) / 2 + (i / 3 + 0.5f) * cell();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			code.setLength(0);
			drawing = true;
			// fall through: the first touch may already hit a cell
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < 9 && drawing; i++) {
				char c = (char) ('0' + i);
				if (code.indexOf(String.valueOf(c)) < 0
						&& Math.hypot(touchX - cx(i), touchY - cy(i)) < cell() * 0.3f) {
					code.append(c);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			if (code.length() > 0) {
				String s = code.toString();
				indicator.setPath(s);
				callBack.onGestureCodeInputLength(s.length());
				callBack.onGestureCodeInput(PassGuardEdit.encrypt(edit.cipherKey, s));
				callBack.onGestureCodeInputMD5(PassGuardEdit.md5(s));
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStrokeWidth(cell() * 0.04f);
		for (int i = 0; i < 9; i++) {
			boolean on = code.indexOf(String.valueOf((char) ('0' + i))) >= 0;
			paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(on ? Color.rgb(33, 150, 243) : Color.GRAY);
			canvas.drawCircle(cx(i), cy(i), cell() * 0.25f, paint);
		}
		if (!showTrack) {
			return;
		}
		paint.setColor(Color.rgb(33, 150, 243));
		for (int i = 1; i < code.length(); i++) {
			int a = code.charAt(i - 1) - '0', b = code.charAt(i) - '0';
			canvas.drawLine(cx(a), cy(a), cx(b), cy(b), paint);
		}
		if (drawing && code.length() > 0) {
			int last = code.charAt(code.length() - 1) - '0';
			canvas.drawLine(cx(last), cy(last), touchX, touchY, paint);
		}
	}
}
