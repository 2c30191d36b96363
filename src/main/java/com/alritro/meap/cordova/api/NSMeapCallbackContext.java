/*
 * Carries one callback id from the page to whatever plugin code finishes the call. The success and
 * error helpers wrap their value in an NSMeapPluginResult with status OK or ERROR. Every helper
 * ends in sendPluginResult, which forwards to CordovaWebView.sendPluginResult at most once.
 */
package com.alritro.meap.cordova.api;

import com.alritro.meap.cordova.CordovaWebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page's callback for one plugin call. It answers once; later results are dropped. Any thread
 * may answer.
 */
public class NSMeapCallbackContext {
	private final String callbackId;
	private final CordovaWebView webView;
	/**
	 * Set by the first result and never reset; guarded by this object's lock.
	 */
	private boolean finished;

	public NSMeapCallbackContext(String callbackId, CordovaWebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public void sendPluginResult(NSMeapPluginResult pluginResult) {
		// Check and set under one lock, so two threads answering together send just one result.
		synchronized (this) {
			if (finished) {
				return;
			}
			finished = true;
		}
		// Sent outside the lock; the web view posts the script to the main thread itself.
		webView.sendPluginResult(pluginResult, callbackId);
	}

	public synchronized boolean isFinished() {
		return finished;
	}

	public void success() {
		// With no value the message is the JSON string "OK", since the status-only result uses the
		// status name.
		sendPluginResult(new NSMeapPluginResult(NSMeapPluginResult.Status.OK));
	}

	public void success(String message) {
		sendPluginResult(new NSMeapPluginResult(NSMeapPluginResult.Status.OK, message));
	}

	public void success(int message) {
		sendPluginResult(new NSMeapPluginResult(NSMeapPluginResult.Status.OK, message));
	}

	public void success(JSONObject message) {
		sendPluginResult(new NSMeapPluginResult(NSMeapPluginResult.Status.OK, message));
	}

	public void success(JSONArray message) {
		sendPluginResult(new NSMeapPluginResult(NSMeapPluginResult.Status.OK, message));
	}

	public void error(String message) {
		sendPluginResult(new NSMeapPluginResult(NSMeapPluginResult.Status.ERROR, message));
	}

	public void error(int message) {
		sendPluginResult(new NSMeapPluginResult(NSMeapPluginResult.Status.ERROR, message));
	}
}
