/*
 * Sixty-second countdown for the SMS code button on the login screen. Each tick makes the button
 * unclickable and selected and shows the whole seconds left; for example 45300 ms gives "45s".
 * onFinish makes it clickable and unselected and sets its fixed label. The 990 ms interval sits
 * just under a second.
 */
package com.brirevia.mbank.activity;

import android.os.CountDownTimer;

final class SmsCodeCountdownTimer extends CountDownTimer {
    final LoginActivity activity;

    SmsCodeCountdownTimer(LoginActivity act) {
        super(60000, 990);
        activity = act;
    }

    @Override
    public final void onFinish() {
        activity.sendSmsButton.setClickable(true);
        activity.sendSmsButton.setSelected(false);
        activity.sendSmsButton.setText("验证码");
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.sendSmsButton.setClickable(false);
        activity.sendSmsButton.setSelected(true);
        activity.sendSmsButton.setText("60s");
        String text = new StringBuilder(String.valueOf(millisUntilFinished / 1000)).append("s").toString();
        activity.sendSmsButton.setText(text);
    }
}
