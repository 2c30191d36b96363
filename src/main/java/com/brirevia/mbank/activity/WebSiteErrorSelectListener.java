/*
 * Spinner listener that stores the selected position plus one in branchType, so the first item
 * gives 1; clearing the selection leaves branchType unchanged.
 */
package com.brirevia.mbank.activity;

import android.view.View;
import android.widget.AdapterView;

final class WebSiteErrorSelectListener implements AdapterView.OnItemSelectedListener {
	final WebSiteErrorActivity activity;
	
	WebSiteErrorSelectListener(WebSiteErrorActivity activity) {
		this.activity = activity;
	}
	
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		activity.branchType = arg2 + 1;
	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
