/*
 * Runs account screens against the test server's user store: a legacy user made to reset the
 * password, logging out, and the mobile token flow. Each test adds a user on the server and then
 * follows the started Intents, building each next Activity from the Intent the previous one
 * launched. The token tests also read and set the OTP serial and activation code kept in
 * SharedPrefs. Those stored codes decide whether the token menu opens the prompt or the dynamic
 * password page.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirevia.mbank.R;
import com.brirevia.mbank.utils.SharedPrefs;
import com.fenletro.app.zxing.MipcaActivityCapture;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Legacy-user password re-set, log out, and the mobile token. */
public class AccountScreensTest extends ServerTestBase {

	@Test
	public void legacyUserResetsPasswordAfterLogin() throws Exception {
		// A user whose last field is "2" is routed from login to OldUserEditPwd, and the password
		// change turns the stored userFlag into "1".
		users.addUser("", "13800000002", "", "old789", "2");
		LoginActivity login = openLogin("");
		logIn(login, "13800000002", "old789");
		await(login::isFinishing);
		Intent i = next(login);
		assertEquals(OldUserEditPwd.class.getName(), i.getComponent().getClassName());
		forgetKey();
		OldUserEditPwd o = Robolectric.buildActivity(OldUserEditPwd.class, i).setup().get();
		awaitKey();
		// The mobile number is masked: the first three and last four digits are kept.
		assertEquals("138****0002", ((TextView) o.findViewById(R.id.userMobile)).getText().toString());
		o.oldPwdEdit.setText("old789");
		o.findViewById(R.id.u_submit).performClick();
		await(o::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", users.find("13800000002", "03").userFlag);
	}

	/** The main screen, with the bank's banner on the server. */
	MainActivity openMain() throws Exception {
		// The ad is published before MainActivity is built, so the banner data is already on the
		// server when the screen first loads.
		meapserver.AppServices.of(server).publishAd("mobileAdv", "1", new byte[] { 1 }, "");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks a side-menu entry of the main screen. */
	static void menu(MainActivity main, int id) {
		View v = main.findViewById(id);
		// When the screen holds no view with this id, a new View carrying the id is passed
		// instead, so onClick can still branch on it.
		if (v == null) {
			v = new View(main);
			v.setId(id);
		}
		main.onClick(v);
	}

	@Test
	public void logoutAfterConfirmClearsTheSession() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		loggedIn("13800000001", "abc123");
		MainActivity main = openMain();
		// The test switches away from the home tab first, so it can see logout return the tab
		// group to tab_home.
		main.tabGroup.check(R.id.tab_finance);
		menu(main, R.id.logout);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		await(() -> LoginActivity.userInfo == null);
		// Logout clears the login in both places: in the app (userInfo is null) and on the server
		// (no sessions are left).
		assertTrue(users.sessions.isEmpty());
		assertEquals(R.id.tab_home, main.tabGroup.getCheckedRadioButtonId());
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mobileTokenShowsDynamicPasswordOnceActivated() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		loggedIn("13800000001", "abc123");
		MainActivity main = openMain();
		// With no token activated, the token entry starts the prompt screen, and that screen's
		// scan button opens the QR scanner.
		menu(main, R.id.gesturePasswordImage);
		await(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
		Intent prompt = next(main);
		assertEquals(OTPPromptActivity.class.getName(), prompt.getComponent().getClassName());
		OTPPromptActivity p = Robolectric.buildActivity(OTPPromptActivity.class, prompt).setup().get();
		p.findViewById(R.id.scan_button).performClick();
		assertEquals(MipcaActivityCapture.class.getName(), next(p).getComponent().getClassName());

		// the web bank opens a token; its QR code carries serial and activation code
		JSONObject qr = new JSONObject(new JSONObject(users.openToken("U00000001")).getString("content"));
		// The QR payload is a JSON string inside the content field. Its token and activePwd are
		// passed as the OTP_sn and OTP_ac extras that the token page reads.
		Intent scanned = new Intent().putExtra("OTP_sn", qr.getString("token")).putExtra("OTP_ac", qr.getString("activePwd"));
		OTPAgentActivity agent = Robolectric.buildActivity(OTPAgentActivity.class, scanned).setup().get();
		TextView otp = (TextView) agent.findViewById(R.id.otp_value);
		assertTrue(otp.getText().toString().matches("\\d{6}"));
		// Opening the page with a valid code stores the activation code in SharedPrefs, and later
		// this makes the token entry go to this page.
		assertEquals(qr.getString("activePwd"), SharedPrefs.getString("OTP_ac"));
		// After one second of main-looper time the refresh button shows a number; a click clears
		// it and leaves a six-digit code shown.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(agent.refreshButton.getText().toString().matches("\\d+"));
		agent.refreshButton.performClick();
		assertEquals("", agent.refreshButton.getText().toString());
		assertTrue(otp.getText().toString().matches("\\d{6}"));

		// now the token status opens the dynamic password page
		menu(main, R.id.gesturePasswordImage);
		await(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(OTPAgentActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void tokenStatusWithoutStoredCodesOpensThePrompt() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		users.openToken("U00000001");
		// The server holds a token, but an empty stored activation code still sends the token
		// entry to the prompt.
		SharedPrefs.putString("OTP_ac", "");
		loggedIn("13800000001", "abc123");
		MainActivity main = openMain();
		menu(main, R.id.gesturePasswordImage);
		await(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(OTPPromptActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void tokenPageWithWrongActivationCodeFailsAndCloses() throws Exception {
		// A wrong activation code raises an alert and the serial is not saved; confirming the
		// alert closes the page.
		Intent scanned = new Intent().putExtra("OTP_sn", "0000000001").putExtra("OTP_ac", "00112233445566778899aabbccddeeff0011223344556677");
		OTPAgentActivity agent = Robolectric.buildActivity(OTPAgentActivity.class, scanned).setup().get();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertNotEquals("0000000001", SharedPrefs.getString("OTP_sn"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		await(agent::isFinishing);
	}
}
