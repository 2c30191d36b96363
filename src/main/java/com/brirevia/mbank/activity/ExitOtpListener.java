/*
 * Dialog button listener that closes its OTPAgentActivity by calling finish, whichever button
 * index is passed in.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;

final class ExitOtpListener implements DialogInterface.OnClickListener {
	final OTPAgentActivity	activity;
	
	ExitOtpListener(OTPAgentActivity otpAgentActivity) {
		activity = otpAgentActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
}
