package com.brirevia.mbank.activity.chat.sortlistview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FriendsSearchWatcher implements TextWatcher {
	final FriendsListActivity activity;

	FriendsSearchWatcher(FriendsListActivity friendsListActivity) {
		this.activity = friendsListActivity;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {

	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public final void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

		// The header is hidden on every edit, including clearing the text. filterData receives
		// the raw text.
		activity.headerLayout.setVisibility(View.GONE);
		String s = cs.toString();
		FriendsListActivity.filterData(activity, s);
	}
}
