/*
 * Focus listener that acts once mobileEdit has lost focus. It copies the field's text into
 * mobileNumber and runs checkMobileExists only when validateMobile accepts it.
 */
package com.brirevia.mbank.activity;

import android.view.View;

final class PhoneFocusListener implements View.OnFocusChangeListener {
	final RegisterPhoneActivity	activity;
	
	PhoneFocusListener(RegisterPhoneActivity registerPhoneActivity) {
		activity = registerPhoneActivity;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
	 	if (!activity.mobileEdit.hasFocus()) {
	 		activity.mobileNumber = activity.mobileEdit.getText().toString();
	 		if (activity.validateMobile()) {
	 			activity.checkMobileExists();
	 		}
		}
	}
}
