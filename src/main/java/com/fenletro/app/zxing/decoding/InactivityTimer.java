/*
 * Finishes the activity once five minutes have passed since construction, using a main-thread
 * Handler. shutdown cancels the pending finish, and nothing here restarts the countdown.
 */
package com.fenletro.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面闲置 5 分钟后自动关闭
 */
public final class InactivityTimer implements Runnable {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	@Override
	public void run() {
		activity.finish();
	}

	public void shutdown() {
		handler.removeCallbacks(this);
	}
}
