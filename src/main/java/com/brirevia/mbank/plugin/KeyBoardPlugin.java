package com.brirevia.mbank.plugin;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinevik.android.view.keyboard.DigitNumberCallback;
import com.brinevik.android.view.keyboard.PasswordKeyboard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页金额键盘（KeyBoardJs）：参数 {"callback":"fn"}，每次输入以 javascript:fn('金额') 回传
 */
public class KeyBoardPlugin implements DigitNumberCallback {

	private final Activity activity;
	private final WebView webView;
	private String callback = "";

	public KeyBoardPlugin(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@JavascriptInterface
	public void showMoneyKeyBoard(String json) {
		try {
			callback = new JSONObject(json).optString("callback");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 数字键盘（模式 2），金额键型 "11"：带小数点、最多两位小数
				PasswordKeyboard keyboard = new PasswordKeyboard(activity, false, 2, KeyBoardPlugin.this, "11");
				keyboard.setPresetText("");
				keyboard.syncInput();
			}
		});
	}

	@Override
	public void updateDigitNumber(StringBuffer sb, int index, boolean isCancelClick) {
		final String url = "javascript:" + callback + "('" + sb + "')";
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}
}
