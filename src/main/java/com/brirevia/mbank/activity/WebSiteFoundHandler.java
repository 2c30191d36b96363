/*
 * Message handler for WebSiteFoundActivity. A message whose what is 0x01, arriving while the
 * sliding menu is open, closes the menu, takes msg.obj as the branch name, clears city and area,
 * and runs a new branch search.
 */
package com.brirevia.mbank.activity;

import android.os.Handler;
import android.os.Message;

final class WebSiteFoundHandler extends Handler {
	final WebSiteFoundActivity activity; 
	
	WebSiteFoundHandler(WebSiteFoundActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0x01) {
			// Messages that arrive while the menu is closed are ignored.
			if (activity.slidingMenu.isMenuShowing()) {
				activity.slidingMenu.toggle();
				activity.branchName = msg.obj.toString();
				activity.cityId = "";
				activity.areaId = "";
				WebSiteFoundActivity.searchBranches(activity);
			}
		}
	}
}
