package com.alritro.meap.cordova;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import com.alritro.meap.core.NSMeapApplication;
import com.alritro.meap.plugin.NSMeapCordovaActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Starts a web screen as the app does and calls plugins as its page does, reading the script that answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NSMeapApplication.class)
public abstract class BridgeTestBase {
	protected ActivityController<? extends DroidGap> controller;
	protected DroidGap activity;
	private int calls;

	protected ActivityController<? extends DroidGap> start() {
		return Robolectric.buildActivity(NSMeapCordovaActivity.class).setup();
	}

	@Before
	public void startScreen() {
		controller = start();
		activity = controller.get();
		activity.loadUrl("about:blank");
	}

	protected CordovaWebView appView() {
		return activity.appView;
	}

	protected ShadowWebView web() {
		return shadowOf(activity.appView);
	}

	/** Calls service.action(args) as the page does; returns the answer's script, waiting up to 10 s for it. */
	protected String call(String service, String action, String args) {
		return answer(send(service, action, args), 10000);
	}

	/** Calls service.action(args) as the page does; returns the callback id. */
	protected String send(String service, String action, String args) {
		String id = service + (++calls);
		((CordovaWebView.ExposedJsApi) web().getJavascriptInterface("_cordovaNative")).exec(service, action, id, args);
		return id;
	}

	/** The script answering callback id, or null if none came within the time. */
	protected String answer(String id, long millis) {
		String prefix = "javascript:cordova.callbackFromNative(\"" + id + "\",";
		for (long end = System.currentTimeMillis() + millis;;) {
			shadowOf(Looper.getMainLooper()).idle();
			String url = web().getLastLoadedUrl();
			if (url != null && url.startsWith(prefix)) {
				return url.substring(prefix.length());
			}
			if (System.currentTimeMillis() > end) {
				return null;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				fail();
			}
		}
	}

	/** The message of an answer. */
	protected static Object message(String answer) throws JSONException {
		return new JSONArray(answer.substring(answer.indexOf('['), answer.lastIndexOf(']') + 1)).get(0);
	}

	/** The answer of call() for a success with this message. */
	protected static String ok(String jsonMessage) {
		return "true,1,[" + jsonMessage + "],false);";
	}

	protected static String error(String jsonMessage) {
		return "false,9,[" + jsonMessage + "],false);";
	}
}
