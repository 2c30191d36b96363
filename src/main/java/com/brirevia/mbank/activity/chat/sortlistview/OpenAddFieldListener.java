package com.brirevia.mbank.activity.chat.sortlistview;

import android.content.Intent;
import android.view.View;

import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.utils.webview.WebViewActivity;

final class OpenAddFieldListener implements View.OnClickListener {
	final FriendsListActivity activity;

	OpenAddFieldListener(FriendsListActivity friendsListActivity) {
		this.activity = friendsListActivity;
	}

	@Override
	public final void onClick(View v) {

		// Passes the page under the web base under "loadUrl" and starts it from the outer activity.
		Intent intent = new Intent(activity.activity, WebViewActivity.class);
		intent.putExtra("loadUrl", TempStore.getValue() + "page/mzone/fields/add.html");
		activity.startActivity(intent);
	}
}
