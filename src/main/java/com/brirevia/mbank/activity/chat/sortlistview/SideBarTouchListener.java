/*
 * Jumps the activity's contact list to the first row of the touched sidebar letter, using the
 * adapter's lookup; the list stays put when that gives -1.
 */
package com.brirevia.mbank.activity.chat.sortlistview;

final class SideBarTouchListener implements OnLetterChangedListener {
	final FriendsListActivity activity;

	SideBarTouchListener(FriendsListActivity friendsListActivity) {
		this.activity = friendsListActivity;
	}

	public final void onLetterSelected(String s) {
		char key = s.charAt(0);
		int position = activity.adapter.getPositionForSection(key);
		if (position != -1) {
			activity.contactListView.setSelection(position);
		}
	}
}
