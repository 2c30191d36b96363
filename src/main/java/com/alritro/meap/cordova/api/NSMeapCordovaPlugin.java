package com.alritro.meap.cordova.api;

import android.app.Activity;
import android.content.Intent;

import com.alritro.meap.cordova.CordovaArgs;
import com.alritro.meap.cordova.CordovaWebView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base of every plugin. The bridge calls the String overload; each overload hands on to the next
 * form of the arguments until a plugin answers.
 */
public class NSMeapCordovaPlugin {
	public NSMeapCordovaInterface cordova;
	public CordovaWebView webView;
	protected Activity mActivity;

	public void initialize(NSMeapCordovaInterface cordova, CordovaWebView webView) {
		this.cordova = cordova;
		this.webView = webView;
		this.mActivity = cordova.getCordovaActivity();
	}

	/** @return false when the action is not known */
	public boolean execute(String action, String rawArgs, NSMeapCallbackContext callbackContext) throws JSONException {
		return execute(action, new JSONArray(rawArgs), callbackContext);
	}

	public boolean execute(String action, JSONArray args, NSMeapCallbackContext callbackContext) throws JSONException {
		return execute(action, new CordovaArgs(args), callbackContext);
	}

	public boolean execute(String action, CordovaArgs args, NSMeapCallbackContext callbackContext) throws JSONException {
		return false;
	}

	public void onPause(boolean multitasking) {
	}

	public void onResume(boolean multitasking) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}
