/*
 * Chooses for each navigation whether the web view loads the URL itself or hands it to another
 * app. tel:, sms: and mailto: links leave as VIEW intents started by the hosting activity; all
 * other URLs stay in the view.
 */
package com.alritro.meap.cordova;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alritro.meap.cordova.api.NSMeapCordovaInterface;

/**
 * Keeps web pages in the view; hands tel:, sms: and mailto: links to the system.
 */
public class CordovaWebViewClient extends WebViewClient {
	protected final NSMeapCordovaInterface cordova;
	protected final CordovaWebView appView;

	public CordovaWebViewClient(NSMeapCordovaInterface cordova, CordovaWebView view) {
		this.cordova = cordova;
		this.appView = view;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Prefix match is case-sensitive, so a link written as TEL: is loaded by the view instead.
		if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
			try {
				cordova.getCordovaActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				Log.e("CordovaWebViewClient", url, e);
			}
			// True even when no app can take the intent, so the view never tries to load such a
			// link.
			return true;
		}
		// False lets the WebView load the URL itself.
		return false;
	}
}
