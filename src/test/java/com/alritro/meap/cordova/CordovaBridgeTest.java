package com.alritro.meap.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The bridge's rules, through plugins as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class CordovaBridgeTest {
	private DroidGap activity;
	private CordovaWebView.ExposedJsApi page;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(DroidGap.class).setup().get();
		activity.loadUrl("about:blank");
		page = (CordovaWebView.ExposedJsApi) shadowOf(activity.appView).getJavascriptInterface("_cordovaNative");
	}

	private String call(String service, String action, String id, String args) {
		page.exec(service, action, id, args);
		return shadowOf(activity.appView).getLastLoadedUrl();
	}

	@Test
	public void pluginAnswersItsCallbackOnThePage() {
		assertEquals("javascript:cordova.callbackFromNative(\"p1\",true,1,[\"success\"],false);",
				call("NSMeapProgressViewPlugin", "show", "p1", "[\"Loading\"]"));
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		call("NSMeapProgressViewPlugin", "hide", "p2", "[]");
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void badCallsAnswerTheirError() {
		assertEquals("javascript:cordova.callbackFromNative(\"a\",false,2,[\"CLASS_NOT_FOUND_EXCEPTION\"],false);",
				call("NoSuchPlugin", "x", "a", "[]"));
		assertTrue(call("NSMeapProgressViewPlugin", "show", "b", "[]").startsWith("javascript:cordova.callbackFromNative(\"b\",false,8,"));
		assertTrue(call("NSMeapProgressViewPlugin", "show", "c", "not json").startsWith("javascript:cordova.callbackFromNative(\"c\",false,8,"));
	}

	@Test
	public void unknownActionIsInvalidAndKillAppFinishes() {
		assertEquals("javascript:cordova.callbackFromNative(\"k\",false,7,[\"INVALID_ACTION\"],false);",
				call("NSMeapKillAPPPlugin", "kill", "k", "[]"));
		assertTrue(activity.isFinishing());
	}
}
