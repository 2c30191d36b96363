/*
 * Marks the common menus as refreshed in HomePage's static flag, then rebuilds that fragment's
 * menus.
 */
package com.brirevia.mbank.home;

import android.os.Handler;
import android.os.Message;

final class MenuRefreshHandler extends Handler {

	final HomePage owner;

	MenuRefreshHandler(final HomePage owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		HomePage.refreshed = true;
		owner.loadMenus();
	}
}
