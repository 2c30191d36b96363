package com.alritro.meap.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The bridge's rules, through plugins as a page calls them. */
public class CordovaBridgeTest extends BridgeTestBase {

	@Test
	public void pluginAnswersItsCallbackOnThePage() {
		assertEquals(ok("\"success\""), call("NSMeapProgressViewPlugin", "show", "[\"Loading\"]"));
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(ok("\"success\""), call("NSMeapProgressViewPlugin", "hide", "[]"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void badCallsAnswerTheirError() {
		assertEquals("false,2,[\"CLASS_NOT_FOUND_EXCEPTION\"],false);", call("NoSuchPlugin", "x", "[]"));
		assertTrue(call("NSMeapProgressViewPlugin", "show", "[]").startsWith("false,8,"));
		assertTrue(call("NSMeapProgressViewPlugin", "show", "not json").startsWith("false,8,"));
	}

	@Test
	public void unknownActionIsInvalidAndKillAppFinishes() {
		assertEquals("false,7,[\"INVALID_ACTION\"],false);", call("NSMeapKillAPPPlugin", "kill", "[]"));
		assertTrue(activity.isFinishing());
	}
}
