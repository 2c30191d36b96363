/*
 * Text watcher for RegisterUserActivity's registration fields that restyles the watched field and
 * the submit button as text changes. inputType picks firstField's backgrounds: 1 uses the password
 * ones, 2 and 3 the login/username ones. The submit button turns green only when this field is
 * non-empty and secondField and thirdField both hold text; emptying the watched field greys it
 * out.
 */
package com.brirevia.mbank.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brirevia.mbank.R;

final class RegisterInputWatcher implements TextWatcher {
	final RegisterUserActivity activity;
	private final int inputType;
	private final EditText firstField;
	private final EditText secondField;
	private final EditText thirdField;
	
	RegisterInputWatcher(RegisterUserActivity activity, int inputType, EditText firstField, EditText secondField, EditText thirdField) {
		this.activity = activity;
		this.inputType = inputType;
		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
	}
	
	public void afterTextChanged(Editable arg0) {

	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	/**
	 * Only this callback acts; arg0 is the watched field's new text.
	 */
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// 监听内容变化
		if (arg0.length() > 0) {
			if (inputType == 1)
				firstField.setBackgroundResource(R.drawable.password_bg2);
			if (inputType == 2)
				firstField.setBackgroundResource(R.drawable.login_bg2);
			if (inputType == 3)
				firstField.setBackgroundResource(R.drawable.login_bg2);
			if (secondField.getText().toString().length() > 0
					&& thirdField.getText().toString().length() > 0) {
				activity.submitButton.setBackgroundResource(R.drawable.button_green_bg);
				// 0xFFFFFFF0 is an opaque near-white ARGB colour; 0xFF808080 below is opaque grey.
				activity.submitButton.setTextColor(0xFFFFFFF0);
			}
		} else {
			activity.submitButton.setBackgroundResource(R.drawable.button_disable);
			activity.submitButton.setTextColor(0xFF808080);
			if (inputType == 1)
				firstField.setBackgroundResource(R.drawable.login_password);
			if (inputType == 2 || inputType == 3)
				firstField.setBackgroundResource(R.drawable.login_username);
		}
	}
}
