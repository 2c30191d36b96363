/*
 * Sixty-second countdown started after a verification code is sent. Each tick hides sendCodeButton
 * and shows resendButton with the seconds left; on finish the two are swapped back.
 */
package com.brirevia.mbank.activity;

import android.os.CountDownTimer;
import android.view.View;

final class ResendCodeTimer extends CountDownTimer {
	final SendCodeResponseHandler handler;

	ResendCodeTimer(SendCodeResponseHandler handler) {
		// Runs 60000 ms in total and ticks every 990 ms, just under a second.
		super(60 * 1000L, 990L);
		this.handler = handler;
	}

	@Override
	public void onFinish() {
		handler.activity.sendCodeButton.setVisibility(View.VISIBLE);
		handler.activity.resendButton.setVisibility(View.GONE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		handler.activity.sendCodeButton.setVisibility(View.GONE);
		handler.activity.sendCodeButton.setText("重发验证码");
		handler.activity.resendButton.setVisibility(View.VISIBLE);
		handler.activity.resendButton.setText("60s");
		// Integer division: 59600 ms left shows "59s".
		String ms = String.valueOf(millisUntilFinished / 1000) + "s";
		handler.activity.resendButton.setText(ms);
	}
};
