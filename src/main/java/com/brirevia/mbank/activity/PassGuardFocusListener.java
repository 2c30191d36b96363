/*
 * Focus listener for a PassGuardEdit password field that, once the field has lost focus, checks
 * the password with RegisterPhoneActivity's static helpers and toasts password_condition3 if
 * hasStrengthLevel2 or isBlacklisted returns true.
 */
package com.brirevia.mbank.activity;

import android.app.Activity;
import android.view.View;

import cn.passguard.PassGuardEdit;
import com.brirevia.mbank.R;
import com.brinevik.utils.ToastUtils;

final class PassGuardFocusListener implements View.OnFocusChangeListener {
	private final PassGuardEdit edit;
	private final Activity activity;
	
	PassGuardFocusListener(PassGuardEdit edit, Activity activity) {
		this.edit = edit;
		this.activity = activity;
	}
	
	public void onFocusChange(View arg0, boolean arg1) {
		if (!edit.hasFocus()) {
			if (RegisterPhoneActivity.hasStrengthLevel2(edit) || RegisterPhoneActivity.isBlacklisted(edit)) {
				ToastUtils.showUpdatingToast(activity, activity.getString(R.string.password_condition3));
			}
		}
	}
}
