/*
 * Routes clicks on the first tab to the activity's showSearchResults with true; the second tab's
 * listener passes false.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
	final FriendsListActivity activity;

	FirstTabClickListener(FriendsListActivity friendsListActivity) {
		this.activity = friendsListActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.showSearchResults(true);
	}
}
