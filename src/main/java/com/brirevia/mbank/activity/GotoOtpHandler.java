/*
 * Handler that, for any message, opens LoginActivity through startLoginActivity with the action
 * "gotoReqOTP" and fixed remaining arguments.
 */
package com.brirevia.mbank.activity;

import android.os.Handler;
import android.os.Message;

final class GotoOtpHandler extends Handler {
	final MainActivity	activity;
	
	GotoOtpHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		LoginActivity.startLoginActivity(activity.activityContext, "gotoReqOTP", "", false, 0);
	}
}
