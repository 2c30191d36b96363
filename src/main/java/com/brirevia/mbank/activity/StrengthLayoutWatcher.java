/*
 * Watches RegisterUserActivity's password field and, after each change, sizes eyeIcon by password
 * strength through its LinearLayout weight.
 */
package com.brirevia.mbank.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

final class StrengthLayoutWatcher implements TextWatcher {
	final RegisterUserActivity activity;
	
	StrengthLayoutWatcher(RegisterUserActivity activity) {
		this.activity = activity;
	}
	
	public void afterTextChanged(Editable arg0) {
		int level = RegisterPhoneActivity.getPasswordStrength(activity.passwordEdit);
		// Each branch uses width 0, height -1 (MATCH_PARENT) and a weight equal to the level, so
		// level 2 gives weight 2. A level outside 0 to 3 leaves the layout params unchanged.
		if (level == 0)
			activity.eyeIcon.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 0));
		else if (level == 1)
			activity.eyeIcon.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1));
		else if (level == 2)
			activity.eyeIcon.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 2));
		else if (level == 3)
			activity.eyeIcon.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 3));
	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}
}
