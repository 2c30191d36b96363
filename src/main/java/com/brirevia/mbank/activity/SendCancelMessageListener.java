/*
 * Dialog button listener that sends a Message with what set to -1 to activity.handler, leaving the
 * handling to that handler.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;
import android.os.Message;

final class SendCancelMessageListener implements DialogInterface.OnClickListener {
	final MainActivity	activity;
	
	SendCancelMessageListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final Message msg = new Message();
		msg.what = -1;
		activity.handler.sendMessage(msg);
	}
}
