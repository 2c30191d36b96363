/*
 * Runnable that, only when the splash activity's firstLaunch flag is true, calls addNewEntry,
 * opens MainActivity and finishes the splash screen; otherwise it does nothing.
 */
package com.brirevia.mbank.activity;

import android.content.Intent;

final class SplashNavigateTask implements Runnable {
	final SplashActivity activity;
	
	SplashNavigateTask(SplashActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		if (activity.firstLaunch) {
			activity.addNewEntry();
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
