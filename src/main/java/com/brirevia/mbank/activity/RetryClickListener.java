package com.brirevia.mbank.activity;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final MainActivity	activity;
	
	RetryClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Each press calls logout on the same activity again.
		activity.logout();
	}
    
}
