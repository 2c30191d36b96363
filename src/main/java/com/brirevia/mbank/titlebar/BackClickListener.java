/*
 * Click handler that closes the Activity hosting a TitleBar.
 */
package com.brirevia.mbank.titlebar;

import android.app.Activity;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	final TitleBar titleBar;

	BackClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public final void onClick(View v) {
		// Throws ClassCastException unless the TitleBar's context is an Activity.
		Activity activity = (Activity) titleBar.context;
		activity.finish();
	}
}
