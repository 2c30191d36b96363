/*
 * Bridges a page's plugin calls to Java plugin objects and sends their answers back as script. At
 * construction it reads the plugin tags of config.xml into a service-to-class map and exposes an
 * inner object to the page. Each call from the page goes through exec, which moves to the main
 * thread, creates the plugin on first use through getPlugin, and lets it answer through a per-call
 * NSMeapCallbackContext. That answer ends in sendPluginResult and sendJavascript. Created plugins
 * are kept in creation order and get the hosting activity's lifecycle events through the handle
 * methods until handleDestroy clears them.
 */
package com.alritro.meap.cordova;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.cordova.api.NSMeapPluginResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web view of a DroidGap. The page calls a plugin through
 * {@code window._cordovaNative.exec(service, action, callbackId, argsJson)}; the answer comes back as
 * {@code cordova.callbackFromNative(callbackId, isSuccess, status, [message], keepCallback)}.
 * Services are the plugins named in res/xml/config.xml.
 */
public class CordovaWebView extends WebView {
	private static final String TAG = "CordovaWebView";
	private final NSMeapCordovaInterface cordova;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Service name to plugin class name, filled once from config.xml and only read afterwards.
	 */
	private final Map<String, String> pluginClasses = new HashMap<String, String>();
	/**
	 * Insertion order keeps plugins in creation order, so lifecycle events reach them in that
	 * order.
	 */
	private final Map<String, NSMeapCordovaPlugin> plugins = new LinkedHashMap<String, NSMeapCordovaPlugin>();

	public CordovaWebView(Context context) {
		super(context);
		// The context must implement NSMeapCordovaInterface or this cast throws
		// ClassCastException; DroidGap passes itself.
		this.cordova = (NSMeapCordovaInterface) context;
		getSettings().setJavaScriptEnabled(true);
		loadPluginClasses(context);
		// Scripts must already be enabled for the page to call this object; the name given here is
		// the one the page uses.
		addJavascriptInterface(new ExposedJsApi(), "_cordovaNative");
	}

	private void loadPluginClasses(Context context) {
		int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
		// A missing res/xml/config.xml gives id 0; no service is then known, and every call
		// answers CLASS_NOT_FOUND_EXCEPTION.
		if (id == 0) {
			return;
		}
		XmlResourceParser xml = context.getResources().getXml(id);
		try {
			// Walks every parse event; only start tags named plugin count, wherever they are
			// nested.
			for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlResourceParser.START_TAG && "plugin".equals(xml.getName())) {
					// The name attribute is the key and value the class; a later tag with the same
					// name replaces the earlier one.
					pluginClasses.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				}
			}
		} catch (Exception e) {
			// A parse error stops reading, but tags read before it stay registered.
			Log.e(TAG, "config.xml", e);
		} finally {
			xml.close();
		}
	}

	/** The plugin of a service, created and initialized on first use; null if none can be made. */
	public NSMeapCordovaPlugin getPlugin(String service) {
		NSMeapCordovaPlugin plugin = plugins.get(service);
		String className = pluginClasses.get(service);
		// A plugin is created only once per service, and only when config.xml named a class for
		// it.
		if (plugin == null && className != null) {
			try {
				// The class needs a public no-argument constructor; any failure, including a class
				// that is no plugin, is logged and returns null without caching, so the next call
				// tries again.
				plugin = (NSMeapCordovaPlugin) Class.forName(className).newInstance();
			} catch (Exception e) {
				Log.e(TAG, className, e);
				return null;
			}
			// Initialized before it is cached, so every plugin in the map already has cordova and
			// webView set.
			plugin.initialize(cordova, this);
			plugins.put(service, plugin);
		}
		return plugin;
	}

	/** Runs one call of the page on the UI thread. */
	public void exec(final String service, final String action, final String callbackId, final String rawArgs) {
		// Interface calls from the page arrive off the main thread; posting here makes plugin
		// creation and execute run where the lifecycle methods also read the plugin map.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A fresh context per call, so each callback id is answered at most once.
				NSMeapCallbackContext context = new NSMeapCallbackContext(callbackId, CordovaWebView.this);
				NSMeapCordovaPlugin plugin = getPlugin(service);
				if (plugin == null) {
					context.sendPluginResult(new NSMeapPluginResult(NSMeapPluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
					return;
				}
				try {
					// False means the action is unknown and the page gets INVALID_ACTION; if the
					// plugin already answered, the context drops this second result.
					if (!plugin.execute(action, rawArgs, context)) {
						context.sendPluginResult(new NSMeapPluginResult(NSMeapPluginResult.Status.INVALID_ACTION));
					}
				} catch (JSONException e) {
					// Malformed argsJson throws in the base execute's JSONArray parse and reaches
					// the page as JSON_EXCEPTION with the parser's message.
					context.sendPluginResult(new NSMeapPluginResult(NSMeapPluginResult.Status.JSON_EXCEPTION, e.getMessage()));
				}
			}
		});
	}

	public void sendPluginResult(NSMeapPluginResult result, String callbackId) {
		// The id is quoted as a JSON string and the message, already JSON text, goes unquoted into
		// the array; OK with "hi" and id a gives
		// cordova.callbackFromNative("a",true,1,["hi"],false);.
		sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + result.isSuccess() + ","
				+ result.getStatus() + ",[" + result.getMessage() + "],false);");
	}

	/** Runs the script in the page; callable from any thread. */
	public void sendJavascript(final String statement) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A javascript: URL runs the statement in the page that is currently loaded.
				loadUrl("javascript:" + statement);
			}
		});
	}

	private void runOnUiThread(Runnable r) {
		// On the main thread the runnable runs at once, so it stays in order with the caller; from
		// other threads it is queued.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			uiHandler.post(r);
		}
	}

	public void handlePause(boolean keepRunning) {
		for (NSMeapCordovaPlugin plugin : plugins.values()) {
			plugin.onPause(keepRunning);
		}
	}

	public void handleResume(boolean keepRunning) {
		for (NSMeapCordovaPlugin plugin : plugins.values()) {
			plugin.onResume(keepRunning);
		}
	}

	public void onNewIntent(Intent intent) {
		for (NSMeapCordovaPlugin plugin : plugins.values()) {
			plugin.onNewIntent(intent);
		}
	}

	public void handleDestroy() {
		for (NSMeapCordovaPlugin plugin : plugins.values()) {
			plugin.onDestroy();
		}
		// After clearing, a later call would create and initialize its plugin anew.
		plugins.clear();
	}

	/** The object the page sees as window._cordovaNative. */
	public class ExposedJsApi {
		@JavascriptInterface
		public void exec(String service, String action, String callbackId, String argsJson) {
			// Runs on the web view's interface thread; the outer exec moves the work to the main
			// thread.
			CordovaWebView.this.exec(service, action, callbackId, argsJson);
		}
	}
}
