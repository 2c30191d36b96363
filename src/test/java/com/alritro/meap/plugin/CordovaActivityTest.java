/*
 * Checks that the web screen tells the page about pause and resume by loading a JavaScript URL,
 * and that the idle-timer plugin answers the page once no touch or key has come in for the asked
 * number of seconds.
 */
package com.alritro.meap.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alritro.meap.cordova.BridgeTestBase;

import org.junit.Test;

/** The web screen base: foreground and background events, and the idle timer the page listens to. */
public class CordovaActivityTest extends BridgeTestBase {

	@Test
	public void pageHearsForegroundAndBackground() {
		// Pausing loads the background hook into the web view and resuming loads the foreground
		// hook, so the last loaded URL shows which one ran.
		controller.pause();
		assertEquals("javascript:appEnterBackground()", web().getLastLoadedUrl());
		controller.resume();
		assertEquals("javascript:appEnterForeground()", web().getLastLoadedUrl());
	}

	@Test
	public void idleTimerAnswersAfterIdleSecondsAndTouchesResetIt() {
		// The timer is armed for 3 seconds; the touch at 1.2 s restarts the count, so nothing may
		// answer in the next 1.5 s (2.7 s in all).
		String id = send("NSMeapScreemTouchTaskTimerPlugin", "startListener", "[3]");
		SystemClock.sleep(1200);
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNull(answer(id, 1500));
		// The key press restarts the count again, so the answer "0" can come no sooner than 1.5 s
		// after it, a loose lower bound for the 3 s idle span.
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		long start = System.currentTimeMillis();
		assertEquals(ok("0"), answer(id, 5000));
		assertTrue(System.currentTimeMillis() - start >= 1500);
		// A seconds value that is not a number is refused with error 1.
		assertEquals(error("1"), call("NSMeapScreemTouchTaskTimerPlugin", "startListener", "[\"x\"]"));
	}

	@Test
	public void idleTimerCountsEachListenerFromItsStart() {
		// Two rounds in a row show that a second listener counts its own 2 seconds from its start;
		// 1900 ms leaves 100 ms of slack for the clock.
		for (int i = 0; i < 2; i++) {
			long start = System.currentTimeMillis();
			assertEquals(ok("0"), answer(send("NSMeapScreemTouchTaskTimerPlugin", "startListener", "[2]"), 5000));
			assertTrue(System.currentTimeMillis() - start >= 1900);
		}
	}
}
