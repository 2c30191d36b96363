/*
 * Handles the hardware back key for CordovaWebActivity's web view. On key-down it runs
 * AppConfig.backFunction once in the page and then clears it. It finishes the activity instead
 * when that value is empty, "App.backToIndex()" or "backHome()".
 */
package com.brirevia.mbank.utils.webview;

import android.view.KeyEvent;
import android.view.View;

import com.brirevia.mbank.config.AppConfig;

final class BackKeyListener implements View.OnKeyListener {
	final CordovaWebActivity activity;

	BackKeyListener(CordovaWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View paramView, int keyCode, KeyEvent paramKeyEvent) {
		// 0 is KeyEvent.ACTION_DOWN and 4 is KEYCODE_BACK; the ACTION_UP (1) of any key is
		// consumed too.
		if (paramKeyEvent.getAction() == 0) {
			if (keyCode == 4) {
				if ((!"App.backToIndex()".equals(AppConfig.backFunction)) && (!"backHome()".equals(AppConfig.backFunction)) &&
					(!"".equals(AppConfig.backFunction))) {
					activity.webView.loadUrl("javascript:" + AppConfig.backFunction);
					AppConfig.backFunction = "";
					return true;
				}

				activity.finish();
				return true;
			}
			return false;
		}
		if (paramKeyEvent.getAction() == 1)
			return true;
		return false;
	}
}
