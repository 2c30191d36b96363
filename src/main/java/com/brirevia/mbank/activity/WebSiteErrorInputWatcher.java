/*
 * Text watcher for WebSiteErrorActivity that switches submitButton between its enabled and
 * disabled looks as text changes.
 */
package com.brirevia.mbank.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brirevia.mbank.R;

final class WebSiteErrorInputWatcher implements TextWatcher {
	final WebSiteErrorActivity activity;
	private final EditText input;

	WebSiteErrorInputWatcher(WebSiteErrorActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}
	
	public void afterTextChanged(Editable arg0) {

	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	/**
	 * The button turns green only when the watched text and input are both non-empty, and clearing
	 * the watched text greys it. If input is empty but the watched text is not, the button keeps
	 * its current look.
	 */
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// 监听内容变化
		if (arg0.length() > 0) {
			if (input.getText().toString().length() > 0) {
				activity.submitButton.setBackgroundResource(R.drawable.button_green_bg3);
				activity.submitButton.setTextColor(0xFFFFFFF0);
			}
		} else {
			activity.submitButton.setBackgroundResource(R.drawable.button_disable2);
			activity.submitButton.setTextColor(0xFF808080);
		}
	}
}
