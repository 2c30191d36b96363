/*
 * Registration listener for the splash screen. On success it writes "true" under
 * splash_first_reg_key in the splash_first_reg_file store, and on either outcome it calls
 * navigateStartActivity; the other two callbacks are empty.
 */
package com.brirevia.mbank.activity;

import com.alritro.meap.core.NSMeapSdk.OnRegMeapListener;
import com.alritro.meap.core.common.utils.SharedUtil;

final class SplashRegListener implements OnRegMeapListener {
	final SplashActivity activity;
	
	SplashRegListener(SplashActivity activity) {
		this.activity = activity;
	}
	
	public void onRegFinish() {

	}

	public void onRegMeapSuccess(boolean res, String info) {
		if (res) {
			SharedUtil.putString(activity.getBaseContext(),
					"splash_first_reg_file", "splash_first_reg_key", "true");
		}
		activity.navigateStartActivity();
	}

	public void onRegPre() {

	}
}
