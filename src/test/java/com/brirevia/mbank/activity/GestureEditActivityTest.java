/*
 * Drives the gesture screen under Robolectric against a test server with simulated touches. A
 * gesture is set by two matching drawings while logged in, with the login password passed in. It
 * is then used to log in from the screen LoginActivity opens when gesture login is on. Other tests
 * cover a mismatch, a drawing that is too short, the countdown and lock after five wrong gestures,
 * and giving up for password login.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brirevia.mbank.R;
import com.brirevia.mbank.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GestureEditActivityTest extends ServerTestBase {

	/** Draws through the given cells (0-8) on the 3x3 pad laid out as 300x300. */
	static void draw(GestureEditActivity a, String cells) {
		// Gives the pad a 300x300 size so each cell is 100 px wide, with centres at 50, 150 and
		// 250.
		a.gestureContentView.measure(300, 300);
		a.gestureContentView.layout(0, 0, 300, 300);
		long t = SystemClock.uptimeMillis();
		// The loop runs one step more than there are cells: a down first, moves in the middle, and
		// a final up on the last cell again, which Math.min allows. An empty string would fail on
		// charAt. For example, cell 5 is at x 5%3*100+50 = 250 and y 5/3*100+50 = 150.
		for (int i = 0; i <= cells.length(); i++) {
			int c = cells.charAt(Math.min(i, cells.length() - 1)) - '0';
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			a.gestureContentView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, c % 3 * 100 + 50, c / 3 * 100 + 50, 0));
		}
	}

	/** Sets a gesture as the web page's gesture switch does: logged in, with the login password as cert. */
	GestureEditActivity setUp(String first, String second) throws Exception {
		loggedIn("13800000001", "abc123");
		Intent i = new Intent().putExtra("password", passGuardValue("abc123")).putExtra("LOGINACTION", false);
		GestureEditActivity g = Robolectric.buildActivity(GestureEditActivity.class, i).setup().get();
		awaitKey();
		draw(g, first);
		// After the first drawing the screen asks for it a second time.
		assertEquals(g.getString(R.string.gesture_draw_again), g.tipView.getText().toString());
		draw(g, second);
		return g;
	}

	/** Opens the gesture login as startLoginActivity does once gesture login is on. */
	GestureEditActivity openGestureLogin() throws Exception {
		// Cleared so the start is made with no user in memory.
		LoginActivity.userInfo = null;
		android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		LoginActivity.startLoginActivity(from, "", "", false, 0);
		Intent i = next(from);
		assertEquals(GestureEditActivity.class.getName(), i.getComponent().getClassName());
		GestureEditActivity g = Robolectric.buildActivity(GestureEditActivity.class, i).setup().get();
		awaitKey();
		return g;
	}

	@Test
	public void setGestureThenLogInWithIt() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		GestureEditActivity g = setUp("01258", "01258");
		await(g::isFinishing);
		assertTrue(SharedPrefs.getBoolean("GesturePwdIsOpen"));
		assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
		await(() -> users.find("13800000001", "03").secrtyType.charAt(1) == '1'); // gesture flag, sent after the reply

		GestureEditActivity login = openGestureLogin();
		draw(login, "01258");
		await(login::isFinishing);
		assertTrue(LoginActivity.userInfo.isLogin());
	}

	@Test
	public void secondDrawingMustMatchAndHaveFourPoints() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		// 0125 lacks the last point of 01258, so the second drawing does not match.
		GestureEditActivity g = setUp("01258", "0125");
		assertEquals(g.getString(R.string.gesture_not_match), g.tipView.getText().toString());
		// Three points are too few; the screen stays open and the server stores no gesture.
		draw(g, "012");
		assertEquals("手势密码至少连接4个点", ShadowToast.getTextOfLatestToast());
		assertFalse(g.isFinishing());
		assertEquals(null, users.find("13800000001", "03").gestureHash);
	}

	@Test
	public void wrongGesturesCountDownThenLockAndSwitchToPasswordLogin() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		await(setUp("01258", "01258")::isFinishing);
		GestureEditActivity login = openGestureLogin();
		// Wrong gestures one to four leave 4, 3, 2 and 1 tries; the toast is reset so each wait
		// sees only the new one.
		for (int i = 1; i <= 4; i++) {
			draw(login, "3678");
			awaitToast("手势密码输入错误,还可输入" + (5 - i) + "次");
			ShadowToast.reset();
		}
		// The fifth wrong gesture brings up the lock dialog instead of a toast.
		draw(login, "3678");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(lock);
		lock.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		await(() -> !SharedPrefs.getBoolean("GesturePwdIsOpen"));
		assertEquals(LoginActivity.class.getName(), next(login).getComponent().getClassName());
		// the right gesture is refused while locked
		SharedPrefs.putBoolean("GesturePwdIsOpen", true);
		draw(openGestureLogin(), "01258");
		// The server answers with the same code the locked-account password test expects.
		await(() -> LoginActivity.userInfo != null && "EBUI010011".equals(LoginActivity.userInfo.getRespCode()));
	}

	@Test
	public void givingUpGestureOpensPasswordLogin() throws Exception {
		SharedPrefs.putBoolean("GesturePwdIsOpen", true);
		SharedPrefs.putString("USERPHONE", "13800000001");
		GestureEditActivity g = openGestureLogin();
		// The link turns gesture login off at once, opens password login and closes this screen.
		g.findViewById(R.id.gesture_forgetpwd_link_lef).performClick();
		assertFalse(SharedPrefs.getBoolean("GesturePwdIsOpen"));
		assertEquals(LoginActivity.class.getName(), next(g).getComponent().getClassName());
		assertTrue(g.isFinishing());
	}
}
