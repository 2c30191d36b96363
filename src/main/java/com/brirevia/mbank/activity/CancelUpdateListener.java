/*
 * Dialog button listener tied to a MainActivity. Its onClick body is empty, so a press runs no
 * code of its own.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;

final class CancelUpdateListener implements DialogInterface.OnClickListener {
	final MainActivity	activity;
	
	CancelUpdateListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
