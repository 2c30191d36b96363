/*
 * Extends CordovaWebViewClient so page loads drive the NativePlugin wait panel, reached through
 * the configurator that created this client. A URL starting with TempStore's value shows the panel
 * when its load starts. Any other URL hides the panel when its load finishes. A started URL
 * containing the back-home marker finishes the activity. The error and URL-override callbacks
 * defer to the superclass unchanged.
 */
package com.brirevia.mbank.utils.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.CordovaWebViewClient;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.brirevia.mbank.common.TempStore;

final class WaitPanelWebViewClient extends CordovaWebViewClient {
	final CordovaWebViewConfigurator configurator;
	private final CordovaWebActivity activity;

	WaitPanelWebViewClient(CordovaWebViewConfigurator paramCordovaWebViewConfigurator, NSMeapCordovaInterface paramNSMeapCordovaInterface, CordovaWebView paramCordovaWebView,
	                       CordovaWebActivity paramCordovaWebActivity) {
		super(paramNSMeapCordovaInterface, paramCordovaWebView);
		this.configurator = paramCordovaWebViewConfigurator;
		this.activity = paramCordovaWebActivity;
	}

	@Override
	public final void onPageFinished(WebView paramWebView, String paramString) {
		super.onPageFinished(paramWebView, paramString);
		String message = "onPageFinished----" + paramString;
		// Only pages outside the TempStore prefix hide the panel here; pages inside it are left to
		// other code.
		if (!paramString.startsWith(TempStore.getValue()))
			this.configurator.nativePlugin.hideWaitPanel();
	}

	@Override
	public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
		super.onPageStarted(paramWebView, paramString, paramBitmap);
		String message = "onPageStarted----" + paramString;
		if (paramString.startsWith(TempStore.getValue()))
			this.configurator.nativePlugin.showWaitPanel();
		// The marker is matched anywhere in the URL, whatever host serves it.
		if (paramString.contains("CtripBackHome")) {
			this.activity.finish();
		}
	}

	@Override
	public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
		super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		return super.shouldOverrideUrlLoading(paramWebView, paramString);
	}
}
