/*
 * Draws 27 index letters stacked in equal cells down the view and maps touches to a cell.
 * onTouchEvent tells the listener and shows the letter in the optional hint TextView only when the
 * finger moves to a new cell. Lifting or cancelling clears the highlight and hides the hint.
 * onDraw colours the selected letter, so each touch ends with invalidate.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧 A-Z、# 字母索引条：触摸时回调所选字母，并在提示框中显示该字母
 */
public final class SideBar extends View {

	static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private OnLetterChangedListener listener;
	private TextView letterView;
	private int selected = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 显示所选字母的提示框 */
	public void setTextView(TextView textView) {
		this.letterView = textView;
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Each letter gets a cell of height / 27; the text size is 70% of a cell, but at least 1.
		float cell = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.max(cell * 0.7f, 1f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == selected ? Color.rgb(0x33, 0x66, 0xcc) : Color.DKGRAY);
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits 20% of a cell above the cell's bottom edge.
			canvas.drawText(LETTERS[i], x, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a 540-pixel bar, y = 100 gives 100 / 540 × 27 = 5, which is "F"; touches below the
		// bar give 27 or more and are ignored.
		int index = getHeight() <= 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			selected = -1;
			if (letterView != null) {
				letterView.setVisibility(View.INVISIBLE);
			}
		} else if (index >= 0 && index < LETTERS.length && index != selected) {
			// Only a change of cell fires the listener, so sliding within one letter reports it
			// once.
			selected = index;
			if (listener != null) {
				listener.onLetterSelected(LETTERS[index]);
			}
			if (letterView != null) {
				letterView.setText(LETTERS[index]);
				letterView.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true keeps the following move and up events coming to this view.
		return true;
	}
}
