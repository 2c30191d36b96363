/*
 * Extends EditText with a clear button drawn as the right compound drawable. The icon shows only
 * while the field has focus and holds text. Focus changes and text changes both go through
 * setClearIconVisible. A touch released over the icon's horizontal band empties the text.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brirevia.mbank.R;

/**
 * 显示隐藏清除文字的EditText
 */
public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {
	private Drawable clearIcon;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Uses a right drawable from the layout if one is set, and otherwise a default resource.
		// Its bounds are set here because setCompoundDrawables draws a drawable at whatever bounds
		// it already has.
		clearIcon = getCompoundDrawables()[2];
		if (null == clearIcon)
			clearIcon = getResources().getDrawable(R.drawable.emotionstore_progresscancelbtn);
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The hit band runs from the icon's left edge to the start of the right padding.
				// For example, width 400, padding 10 and icon 40 give x between 350 and 390. The
				// vertical position is not checked.
				boolean touchable = event.getX() > getWidth() - getPaddingRight()
						- clearIcon.getIntrinsicWidth()
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					this.setText("");
				}
			}
		}
		// The event still reaches EditText, so normal cursor and focus handling continue after a
		// clear.
		return super.onTouchEvent(event);
	}
}
