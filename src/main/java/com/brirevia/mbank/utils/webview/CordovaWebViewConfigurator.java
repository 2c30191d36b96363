/*
 * Applies web settings to a CordovaWebActivity's CordovaWebView in the constructor. These turn on
 * DOM storage and JavaScript, bypass the cache, use a software layer and overlay scrollbars, and
 * take focus from touch. Long clicks are swallowed by NoLongClickListener. A
 * WaitPanelWebViewClient shows and hides the NativePlugin's wait panel. addJsInterface then
 * exposes Java objects to page scripts under a given name.
 */
package com.brirevia.mbank.utils.webview;

import android.os.Build;
import android.webkit.WebSettings;

import com.alritro.meap.cordova.CordovaWebView;
import com.brirevia.mbank.plugin.NativePlugin;

public final class CordovaWebViewConfigurator {

	public CordovaWebViewConfigurator(CordovaWebActivity paramWebActivity, CordovaWebView paramCordovaWebView, NativePlugin nativePlugin) {
		this.activity = paramWebActivity;
		this.webView = paramCordovaWebView;
		this.nativePlugin = nativePlugin;
		WebSettings localWebSettings = this.webView.getSettings();
		localWebSettings.setDomStorageEnabled(true);
		localWebSettings.setLoadWithOverviewMode(true);
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setNeedInitialFocus(false);
		// 2 is WebSettings.LOAD_NO_CACHE, so pages load from the network rather than the cache.
		localWebSettings.setCacheMode(2);
		if (Build.VERSION.SDK_INT >= 11) {
			// 1 is View.LAYER_TYPE_SOFTWARE; setLayerType first appears in API 11.
			this.webView.setLayerType(1, null);
		}

		// 33554432 is View.SCROLLBARS_OUTSIDE_OVERLAY.
		this.webView.setScrollBarStyle(33554432);
		this.webView.requestFocusFromTouch();
		this.webView.setFocusable(true);
		this.webView.setLongClickable(true);
		this.webView.setOnLongClickListener(new NoLongClickListener(this));
		CordovaWebActivity act = this.activity;
		this.webView.setWebViewClient(new WaitPanelWebViewClient(this, act, this.webView, act));
	}

	public final void addJsInterface(Object jsInterface, String jsInterfaceName) {
		this.webView.addJavascriptInterface(jsInterface, jsInterfaceName);
	}

	/**
	 * Package-visible so WaitPanelWebViewClient can reach the wait panel through
	 * configurator.nativePlugin.
	 */
	NativePlugin nativePlugin = null;
	private CordovaWebActivity activity;
	private CordovaWebView webView;
	private WebViewContract callback = null;

}
