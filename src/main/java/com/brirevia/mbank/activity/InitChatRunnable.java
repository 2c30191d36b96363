/*
 * Runnable that loads the emoji set into the ExpressionParser singleton, passing the activity's
 * Application object.
 */
package com.brirevia.mbank.activity;

import com.brirevia.mbank.activity.chat.ExpressionParser;

final class InitChatRunnable implements Runnable {
	final MainActivity	activity;
	
	InitChatRunnable(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void run() {
		ExpressionParser.getInstance()
			.loadEmojis(activity.getApplication());
	}
}
