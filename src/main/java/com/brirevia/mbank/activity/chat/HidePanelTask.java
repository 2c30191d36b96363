/*
 * Hides EmojiDialog's root layout; posted from the root click so it runs after that click is done.
 */
package com.brirevia.mbank.activity.chat;

import android.view.View;

final class HidePanelTask implements Runnable {
	final EmojiDialog dialog;

	HidePanelTask(EmojiDialog emojiDialog) {
		dialog = emojiDialog;
	}

	@Override
	public final void run() {
		dialog.rootLayout.setVisibility(View.GONE);
	}
}
