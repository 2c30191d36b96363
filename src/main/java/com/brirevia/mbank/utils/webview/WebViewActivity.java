/*
 * Shows the URL from the "loadUrl" extra in a plain WebView, with a four-button radio group that
 * returns a choice to the caller. Title-bar controls are set by the page through
 * TopBarSetListener. initListeners reads webView, so it depends on initViews having found the view
 * first. The back key runs AppConfig.backFunction once in the page. It finishes the screen when
 * that value is empty or a home call.
 */
package com.brirevia.mbank.utils.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.brirevia.mbank.R;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.plugin.TopBarSetListener;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.android.activity.YTBaseActivity;

import java.util.Date;

public class WebViewActivity extends YTBaseActivity implements RadioGroup.OnCheckedChangeListener, TopBarSetListener, WebViewContract {
	WebView webView;
	private LinearLayout firstLayout;
	private LinearLayout secondLayout;
	private String tag = "TAG";
	private RadioGroup radioGroup = null;
	private TitleBar titleBar;
	private int selectedIndex = 0;

	@Override
	protected final int getLayoutId() {
		return R.layout.webview;
	}

	@Override
	protected final void initViews() {
		View titlebar = findViewById(R.id.top_common_titlebar);
		// Without that view in the layout, titleBar stays null.
		if (titlebar != null)
			titleBar = new TitleBar(activity, titlebar);

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(this);

		firstLayout = (LinearLayout) findViewById(R.id.dl_frist);
		webView = (WebView) findViewById(R.id.webview);
		secondLayout = (LinearLayout) findViewById(R.id.dl_scrond);
	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final void initListeners() {
		Bundle bundle = getIntent().getExtras();
		// With no extras, nothing is loaded.
		if (bundle != null) {
			String url = bundle.getString("loadUrl");
			String message = "loadUrl:" + url;
			webView.loadUrl(url);
		}
	}

	/**
	 * 初始化页面标题
	 *
	 * @see com.brirevia.mbank.plugin.TopBarSetListener#initPageTitle(java.lang.String)
	 */
	@Override
	public void initPageTitle(String title) {
		titleBar.setRadioLabels("", "", false);
		titleBar.setTitle(title);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String message = "onCheckedChanged---->" + new Date().getTime();
		Intent intent = new Intent();
		// Any of radio0 to radio3 returns RESULT_OK with extra "number" set to that button's index
		// and closes the screen. For example, radio2 gives number=2. Other ids are ignored.
		switch (checkedId) {
			case R.id.radio0:
				intent.putExtra("number", 0);
				activity.setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case R.id.radio1:
				intent.putExtra("number", 1);
				activity.setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case R.id.radio2:
				intent.putExtra("number", 2);
				activity.setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case R.id.radio3:
				intent.putExtra("number", 3);
				activity.setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 返回键事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With backFunction "goBack()", the first press loads "javascript:goBack()" and resets
			// the field to "", so the next press finishes the screen. Every back press is
			// consumed; other keys go to the base class.
			if ("App.backToIndex()".equals(AppConfig.backFunction) || "backHome()".equals(AppConfig.backFunction)) {
				finish();
			} else if ("".equals(AppConfig.backFunction)) {
				finish();
			} else {
				webView.loadUrl("javascript:" + AppConfig.backFunction);
				AppConfig.backFunction = "";
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void setLeftButton(String text, boolean visible, String action) {
		// These listeners finish the screen only for "backHome()"; unlike CordovaWebActivity's
		// listeners, they run "App.backToIndex()" as JavaScript.
		titleBar.setBackButton(text, visible, new WebViewLeftListener(this, action));
	}

	@Override
	public void setRadioButton(String firstText, String secondText, String firstAction, String secondAction, boolean visible) {
		// The title is cleared so the two radio labels take its place.
		titleBar.setTitle("");
		titleBar.setRadioLabels(firstText, secondText, true);
		titleBar.setRadioOptions(new WebViewRadioFirstListener(this, firstAction), new WebViewRadioSecondListener(this, secondAction), visible);
	}

	@Override
	public void setRightButton(String text, boolean visible, String action) {
		titleBar.setRightButton(text, visible, new WebViewRightListener(this, action));
	}

}
