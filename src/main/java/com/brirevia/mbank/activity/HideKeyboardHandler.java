/*
 * Handler that, on any message whatever its what value, hides the system input method from the
 * window holding the given password field, using the activity to look up the input method service.
 */
package com.brirevia.mbank.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import cn.passguard.PassGuardEdit;

final class  HideKeyboardHandler extends Handler{
	final PassGuardTouchListener dialog;
	private final Activity activity;
	private final PassGuardEdit passwordEdit;

	HideKeyboardHandler(final PassGuardTouchListener dialog, Activity activity,PassGuardEdit passwordEdit) {
		this.dialog = dialog;
		this.activity = activity;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public final void handleMessage(Message msg) {
		// pwd键盘呼出时隐藏根部的输入法
		InputMethodManager imm = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the hide without extra conditions.
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
	}
	
}
