/*
 * Tests the Cordova bridge end to end through BridgeTestBase, calling plugins as a page does and
 * comparing the text of the callback script. Each answer carries a success flag, a status code, a
 * message array and a keep-callback flag. The tests fix status 1 for success, 2 for an unknown
 * plugin class, 7 for an unknown action and 8 for bad arguments. One test builds its own screen to
 * check the title bar layout and that tel: links are handed to another activity.
 */
package com.alritro.meap.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.brirevia.mbank.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The bridge's rules, through plugins as a page calls them. */
public class CordovaBridgeTest extends BridgeTestBase {

	@Test
	public void pluginAnswersItsCallbackOnThePage() {
		// The dialog object is kept so that the hide call can be checked against this same
		// instance.
		assertEquals(ok("\"success\""), call("NSMeapProgressViewPlugin", "show", "[\"Loading\"]"));
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(ok("\"success\""), call("NSMeapProgressViewPlugin", "hide", "[]"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void badCallsAnswerTheirError() {
		// An unknown service answers status 2, with the error name as the message.
		assertEquals("false,2,[\"CLASS_NOT_FOUND_EXCEPTION\"],false);", call("NoSuchPlugin", "x", "[]"));
		// Missing arguments and a body that is not JSON both answer status 8. Only the prefix is
		// compared, because the message text varies.
		assertTrue(call("NSMeapProgressViewPlugin", "show", "[]").startsWith("false,8,"));
		assertTrue(call("NSMeapProgressViewPlugin", "show", "not json").startsWith("false,8,"));
	}

	/** A screen with a title bar above the web view, set up before onCreate as the app's web screen does. */
	public static class TitledScreen extends DroidGap {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the full width at
			// its own height.
			setCustomTitleView(R.layout.activity_main, new LinearLayout.LayoutParams(-1, -2));
			super.onCreate(savedInstanceState);
			init();
		}
	}

	@Test
	public void titleSitsAboveTheWebViewAndPhoneLinksLeaveIt() {
		DroidGap screen = Robolectric.buildActivity(TitledScreen.class).setup().get();
		// The title row and the web view are expected to share one vertical LinearLayout parent.
		LinearLayout root = (LinearLayout) screen.appView.getParent();
		// Finding the same view from the activity and from child 0 proves that the title bar sits
		// in the first child.
		assertEquals(screen.findViewById(R.id.top_common_titlebar), root.getChildAt(0).findViewById(R.id.top_common_titlebar));
		assertTrue(screen.findViewById(R.id.top_common_titlebar) != null);
		assertEquals(screen.appView, root.getChildAt(1));
		CordovaWebViewClient client = new CordovaWebViewClient(screen, screen.appView);
		// true means the client took the tel: URL and started an activity with that data, which
		// the next assertion checks. An https page returns false, so the web view loads it itself.
		assertTrue(client.shouldOverrideUrlLoading(screen.appView, "tel:10086"));
		assertEquals("tel:10086", shadowOf(screen).getNextStartedActivity().getDataString());
		assertFalse(client.shouldOverrideUrlLoading(screen.appView, "https://bank.example/page.html"));
	}

	@Test
	public void unknownActionIsInvalidAndKillAppFinishes() {
		// The action is unknown and answers status 7, yet the screen is still expected to be
		// finishing afterwards.
		assertEquals("false,7,[\"INVALID_ACTION\"],false);", call("NSMeapKillAPPPlugin", "kill", "[]"));
		assertTrue(activity.isFinishing());
	}
}
