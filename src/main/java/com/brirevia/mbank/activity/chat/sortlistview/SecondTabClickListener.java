/*
 * Routes clicks on the second tab to the activity's showSearchResults with false; the first tab's
 * listener passes true.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
	final FriendsListActivity activity;

	SecondTabClickListener(FriendsListActivity friendsListActivity) {
		this.activity = friendsListActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.showSearchResults(false);
	}
}
