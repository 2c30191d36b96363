/*
 * Once-a-second tick for OTPAgentActivity that reposts itself on activity.handler. Each run sets
 * the progress ring to the current second of the minute and refreshes the OTP at seconds 59, 0, 1
 * and 2.
 */
package com.brirevia.mbank.activity;

import java.util.Calendar;

final class OtpCountdownRunnable implements Runnable {
	final OTPAgentActivity	activity;
	
	OtpCountdownRunnable(OTPAgentActivity otpAgentActivity) {
		activity = otpAgentActivity;
	}

	@Override
	public final void run() {
		activity.calendar = Calendar.getInstance();
		activity.lastSecond = activity.calendar.get(Calendar.SECOND);
		activity.progressRing.setProgress(activity.lastSecond);
		if (activity.lastSecond == 59 || 
				activity.lastSecond < 3) {
			activity.refreshOtp();
		}
		// Example: period 60 at second 45 shows 15 on the button.
		final long seconds = activity.period - activity.lastSecond;
		activity.refreshButton.setText(
				new StringBuilder().append(seconds).toString());
		activity.handler.postDelayed(this, 1000);
	}
}
