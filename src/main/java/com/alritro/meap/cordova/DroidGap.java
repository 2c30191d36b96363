/*
 * Hosts a CordovaWebView filling a vertical layout, optionally under an inflated title view, and
 * passes activity events on to the view's plugins. init builds the view, either when called
 * directly or on the first loadUrl. setCustomTitleView has effect only if it comes before init.
 * Lifecycle callbacks are forwarded only once appView exists, and an activity result goes to the
 * plugin that registered its request code.
 */
package com.alritro.meap.cordova;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;

/**
 * An activity holding a CordovaWebView (under an optional title view) and its plugins. A plain
 * Activity, so request codes above 16 bits pass.
 */
public class DroidGap extends Activity implements NSMeapCordovaInterface {
	protected CordovaWebView appView;
	private int titleLayoutId;
	private LinearLayout.LayoutParams titleParams;
	/** Plugins waiting for an activity result, by request code. */
	private final SparseArray<NSMeapCordovaPlugin> resultPlugins = new SparseArray<NSMeapCordovaPlugin>();

	/** Called before onCreate; init() puts this layout above the web view. */
	public void setCustomTitleView(int layoutResId, LinearLayout.LayoutParams params) {
		this.titleLayoutId = layoutResId;
		this.titleParams = params;
	}

	public void init() {
		appView = new CordovaWebView(this);
		appView.setWebViewClient(new CordovaWebViewClient(this, appView));
		appView.setWebChromeClient(new WebChromeClient());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Zero means no title layout was set, so only the web view is added.
		if (titleLayoutId != 0) {
			root.addView(getLayoutInflater().inflate(titleLayoutId, root, false), titleParams);
		}
		// Height 0 with weight 1 lets the web view take all space the title leaves.
		root.addView(appView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
	}

	public void loadUrl(String url) {
		if (appView == null) {
			// Builds the view on demand, so loadUrl works without an earlier init.
			init();
		}
		appView.loadUrl(url);
	}

	@Override
	public Activity getCordovaActivity() {
		return this;
	}

	@Override
	public void startActivityForResult(NSMeapCordovaPlugin plugin, Intent intent, int requestCode) {
		// Registered before starting, so the result finds its plugin; a second request with the
		// same code replaces the first plugin.
		resultPlugins.put(requestCode, plugin);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		NSMeapCordovaPlugin plugin = resultPlugins.get(requestCode);
		if (plugin != null) {
			// Removed before the call, so each registration receives one result; codes with no
			// plugin are ignored.
			resultPlugins.remove(requestCode);
			plugin.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Plugins are told true as keepRunning on every resume and pause.
		if (appView != null) {
			appView.handleResume(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (appView != null) {
			appView.handlePause(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (appView != null) {
			appView.onNewIntent(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (appView != null) {
			// Plugins get onDestroy and are then dropped from the view.
			appView.handleDestroy();
		}
	}
}
