package com.brirevia.mbank.activity.chat;

import android.content.Intent;
import android.view.View;

import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.utils.webview.WebViewActivity;

/**
 * Opens the settings page in WebViewActivity, passing the page under the web base under "loadUrl".
 */
final class SettingsClickListener implements View.OnClickListener {
	
	final ChatActivity chatActivity;
	
	SettingsClickListener(ChatActivity activity) {
		chatActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(chatActivity.activity, WebViewActivity.class);
		intent.putExtra("loadUrl", TempStore.getValue() + "page/mzone/fields/modi.html");
		chatActivity.startActivity(intent);
	}
}
