/*
 * Text watcher that, after each edit, rates the password in activity.pwdEdit and sizes
 * captchaImage to show that strength as a bar.
 */
package com.brirevia.mbank.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

final class PhoneTextWatcher implements TextWatcher {
	final RegisterPhoneActivity	activity;
	
	PhoneTextWatcher(RegisterPhoneActivity registerPhoneActivity) {
		activity = registerPhoneActivity;
	}

	@Override
	public void afterTextChanged(final Editable nowtext) {
		/**
		 * 设置进度条
		 */
		final int strength = RegisterPhoneActivity.getPasswordStrength(activity.pwdEdit);
		final LinearLayout.LayoutParams layoutParams;
		// Strengths 0 to 3 become a layout weight equal to the strength, with zero width and
		// match-parent height, so the bar grows with the rating. For example, strength 2 gives
		// weight 2. Any other value leaves the layout unchanged.
		switch (strength) {
			case 0:
				layoutParams = new LinearLayout.LayoutParams(0, -1, 0);
				activity.captchaImage.setLayoutParams(layoutParams);
				break;
			case 1:
				layoutParams = new LinearLayout.LayoutParams(0, -1, 1);
				activity.captchaImage.setLayoutParams(layoutParams);
				break;
			case 2:
				layoutParams = new LinearLayout.LayoutParams(0, -1, 2);
				activity.captchaImage.setLayoutParams(layoutParams);
				break;
			case 3:
				layoutParams = new LinearLayout.LayoutParams(0, -1, 3);
				activity.captchaImage.setLayoutParams(layoutParams);
				break;

			default:
				break;
		} 
	}


	@Override
	public void beforeTextChanged(final CharSequence s, final int start, 
			final int count, final int after) {
		
	}


	@Override
	public void onTextChanged(final CharSequence s, final int start, 
			final int before, final int count) {
		
	}
}
