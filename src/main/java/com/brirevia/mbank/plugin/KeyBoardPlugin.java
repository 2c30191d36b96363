/*
 * Opens a keyboard from page script and streams its input back. Both show methods go through show,
 * which records the callback name from the JSON. show then builds a new PasswordKeyboard on the UI
 * thread with this object as its callback. Each updateDigitNumber then runs
 * javascript:callback('text') on the WebView. The single callback field serves every keyboard, so
 * the latest show call decides where all later input goes.
 */
package com.brirevia.mbank.plugin;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinevik.android.view.keyboard.DigitNumberCallback;
import com.brinevik.android.view.keyboard.PasswordKeyboard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页键盘（KeyBoardJs）：参数 {"callback":"fn"}，每次输入以 javascript:fn('金额') 回传；
 * 密码键盘回传的是加密串（KeyboardCipher）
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
		// 数字键盘（模式 2），金额键型 "11"：带小数点、最多两位小数
		show(json, false, 2, "11");
	}

	/** 字母密码键盘（模式 1，键型 "0"），加密输入 */
	@JavascriptInterface
	public void showPwdKeyBoard(String json) {
		show(json, true, 1, "0");
	}

	private void show(String json, final boolean secure, final int mode, final String keyType) {
		try {
			// On bad JSON the callback field is not reassigned, so the previous name is kept.
			callback = new JSONObject(json).optString("callback");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new keyboard is built for each call and given an empty preset before
				// syncInput.
				PasswordKeyboard keyboard = new PasswordKeyboard(activity, secure, mode, KeyBoardPlugin.this, keyType);
				keyboard.setPresetText("");
				keyboard.syncInput();
			}
		});
	}

	@Override
	public void updateDigitNumber(StringBuffer sb, int index, boolean isCancelClick) {
		// The whole current text is placed between single quotes, e.g. callback fn and input 12.5
		// give javascript:fn('12.5').
		final String url = "javascript:" + callback + "('" + sb + "')";
		// WebView methods must run on its UI thread, so loadUrl is posted to the view.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}
}
