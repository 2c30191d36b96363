/*
 * Handler that, for any message, finishes the MainMenuSecond activity and then calls its
 * onSecondMenuFinished callback, in that order.
 */
package com.brirevia.mbank.activity;

import android.os.Handler;
import android.os.Message;

final class FinishSecondMenuHandler extends Handler {
	final MainMenuSecond	activity;
	
	FinishSecondMenuHandler(MainMenuSecond mainMenuSecond) {
		activity = mainMenuSecond;
	}

	@Override
	public final void handleMessage(final Message msg) {
		activity.finish();
		activity.onSecondMenuFinished();
		}
}
