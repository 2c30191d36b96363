/*
 * Hosts a Cordova web page for the URL in the "loadUrl" intent extra. It wires the native,
 * keyboard and calendar plugins into the page, plus a native title bar the page drives through
 * TopBarSetListener callbacks. onCreate sets the custom title layout before super.onCreate and
 * takes webView from appView after init(). That webView then feeds the plugins, the configurator
 * and the back-key listener. URLs starting with TempStore's value get an os tag and a timestamp;
 * other URLs show the wait panel at once. The start URL is kept in FilePaths.tempPath so
 * onActivityResult can reload it.
 */
package com.brirevia.mbank.utils.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.plugin.NSMeapCordovaActivity;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.ActivityStack;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.common.FilePaths;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.plugin.CalendarPlugin;
import com.brirevia.mbank.plugin.KeyBoardPlugin;
import com.brirevia.mbank.plugin.NativePlugin;
import com.brirevia.mbank.plugin.TopBarSetListener;
import com.brirevia.mbank.titlebar.TitleBar;
import com.brinevik.utils.StringUtils;

import java.util.Date;

@SuppressLint("NewApi")
public class CordovaWebActivity extends NSMeapCordovaActivity implements TopBarSetListener {
	CordovaWebView webView;
	private String targetUrl;
	private Activity activity;
	private NativePlugin nativePlugin;
	private TitleBar titleBar;
	/**
	 * Stays empty, so the bar starts blank until the page calls initPageTitle.
	 */
	private String initialTitle = "";
	private CordovaWebViewConfigurator webSetup;

	/**
	 * 初始化页面标题
	 *
	 * @see com.brirevia.mbank.plugin.TopBarSetListener#initPageTitle(java.lang.String)
	 */
	@Override
	public void initPageTitle(String title) {
		// Hides the radio labels so a plain title replaces any segmented control that
		// setRadioButton set earlier.
		titleBar.setRadioLabels("", "", false);
		titleBar.setTitle(title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only when the finished screen's result code equals AppConfig.requestCodeFavor and a
		// start URL was saved does the page return to that URL.
		if (resultCode == AppConfig.requestCodeFavor) {
			if (!StringUtils.isEmpty(FilePaths.tempPath)) {
				webView.loadUrl(FilePaths.tempPath);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {


		setCustomTitleView(R.layout.activity_main, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		// In debug builds both the HTTP and HTTPS SDK endpoints point at the one
		// AppConfig.serviceAddress.
		if (AppConfig.isDebug) {
			NSMeapSdk.HTTP_URL = AppConfig.serviceAddress;
			NSMeapSdk.HTTPS_URL = AppConfig.serviceAddress;
		}

		init();

		webView = appView;
		activity = this;
		nativePlugin = new NativePlugin(activity, webView);
		nativePlugin.setTopBarSetListener(this);

		// 配置web属性
		webSetup = new CordovaWebViewConfigurator(this, webView, nativePlugin);

		// 将NativePlugin暴露给webview
		webSetup.addJsInterface(nativePlugin, "SysClientJs");
		webSetup.addJsInterface(new KeyBoardPlugin(activity, webView), "KeyBoardJs");
		webSetup.addJsInterface(new CalendarPlugin(activity, webView), "CalendarJs");

		// 清空localStorage中的_parameters值
		loadUrl("javascript:localStorage.removeItem('_parameters');");

		// 接收跳转URL
		Intent intent = getIntent();
		targetUrl = intent.getStringExtra("loadUrl");

		// The query is appended only when the URL lacks "?os=android&t=". For example ".../a.html"
		// becomes ".../a.html?os=android&v=<ms>", and ".../a.html?x=1" becomes
		// ".../a.html?x=1&os=android&v=<ms>", where <ms> is the current time in milliseconds.
		if (targetUrl.startsWith(TempStore.getValue())) {
			if (!targetUrl.contains("?os=android&t=")) {
				if (targetUrl.contains("?")) {
					targetUrl = targetUrl + "&";
				} else {
					targetUrl = targetUrl + "?";
				}
				targetUrl += "os=android&" + "v=" + new Date().getTime();
			}
		} else {
			// WaitPanelWebViewClient hides this panel when a page outside the TempStore prefix
			// finishes loading.
			nativePlugin.showWaitPanel();
		}

		// 保留初始url
		FilePaths.tempPath = targetUrl;

		// ctrip handle
		if (targetUrl.startsWith(AppConfig.localServer + "/m/SingleSignOn/H5SignInfo")) {
			String postData = getIntent().getStringExtra("postData");
			webView.postUrl(targetUrl, postData.getBytes());
		} else {
			loadUrl(targetUrl);
		}

		View titlebar = findViewById(R.id.top_common_titlebar);
		if (titlebar != null)
			titleBar = new TitleBar(activity, titlebar);

		// The "nxsmobile" home page and the sign-on page both run without the native title bar.
		if (targetUrl.startsWith(AppConfig.localServer + "/files/wap/pages/home.html?from=nxsmobile") || targetUrl.startsWith(AppConfig.localServer + "/m/SingleSignOn/H5SignInfo")) {
			titlebar.setVisibility(View.GONE);
		}

		titleBar.setTitle(initialTitle);
		/* 添加按下android按钮监听 */
		appView.setOnKeyListener(new BackKeyListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		nativePlugin.hideWaitPanel();
		nativePlugin.hideWaitPanel("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		NativePlugin.webView = webView; // back in front: what the screens it opened (camera, contacts) hand back goes to this screen's view
	}

	@Override
	public void setLeftButton(String text, boolean visible, String action) {
		// Each title-bar action string runs as JavaScript in webView; for the left and right
		// buttons, "App.backToIndex()" and "backHome()" finish the activity instead.
		titleBar.setBackButton(text, visible, new LeftButtonListener(this, action));
	}

	@Override
	public void setRadioButton(String firstText, String secondText, String firstAction, String secondAction, boolean visible) {
		// The title is cleared so the two radio labels take its place.
		titleBar.setTitle("");
		titleBar.setRadioLabels(firstText, secondText, true);
		titleBar.setRadioOptions(new RadioFirstListener(this, firstAction), new RadioSecondListener(this, secondAction), visible);
	}

	@Override
	public void setRightButton(String text, boolean visible, String action) {
		titleBar.setRightButton(text, visible, new RightButtonListener(this, action));
	}

}
