/*
 * Dialog button listener holding a MainActivity. onClick is empty, so pressing the button runs no
 * code here.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	final MainActivity	activity;
	
	CloseDialogListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

	}
}
