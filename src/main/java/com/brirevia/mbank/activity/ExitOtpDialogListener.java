/*
 * Dialog button listener that finishes the OTPAgentActivity it holds, whatever button index it
 * receives.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;

final class ExitOtpDialogListener implements DialogInterface.OnClickListener {
	final OTPAgentActivity	activity;
	
	ExitOtpDialogListener(OTPAgentActivity otpAgentActivity) {
		activity = otpAgentActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
}
