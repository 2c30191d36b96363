/*
 * Click listener that closes the given SharkActivity by calling its finish method.
 */
package com.brirevia.mbank.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final SharkActivity activity;
	
	CloseClickListener(SharkActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View arg0) {
		activity.finish();
	}
}
