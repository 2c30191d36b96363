/*
 * Drives LoginActivity under Robolectric against a test server holding one user. Each test types
 * an account and password, then waits for the activity to finish or for a toast. It then checks
 * the shared userInfo, the result code or the next started activity. Failed logins are traced
 * through the countdown, the captcha that then becomes required, the renewed key and the lock
 * after five tries. The remaining buttons are clicked one by one.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brirevia.mbank.R;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;
import com.fenletro.app.zxing.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {

	@Test
	public void passwordLoginChecksUserThenLogsInAndRemembersPhone() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		LoginActivity a = openLogin("");
		// Remember me is what fills the account field on the next login screen opened below.
		a.rememberCheckBox.setChecked(true);
		logIn(a, "13800000001", "abc123");
		await(a::isFinishing);
		assertTrue(LoginActivity.userInfo.isLogin());
		assertEquals("U00000001", LoginActivity.userInfo.getUserId());
		// With no success action, the screen closes with the settings request code.
		assertEquals(AppConfig.requestCodeSetting, shadowOf(a).getResultCode());
		EditText account = (EditText) openLogin("").findViewById(R.id.et_account);
		assertEquals("13800000001", account.getText().toString());
	}

	@Test
	public void eachSuccessActionLeadsOn() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		// Each success action paired with the screen it starts.
		Object[][] pages = { { "gotoWeb", CordovaWebActivity.class }, { "gotoWError", WebSiteErrorActivity.class },
				{ "gotoQRCode", MipcaActivityCapture.class } };
		LoginActivity a;
		for (Object[] p : pages) {
			a = openLogin((String) p[0]);
			logIn(a, "13800000001", "abc123");
			await(a::isFinishing);
			assertEquals(((Class<?>) p[1]).getName(), next(a).getComponent().getClassName());
		}
		// MultiplexingWeb ends with requestCodeFavor as its result rather than a started screen.
		a = openLogin("MultiplexingWeb");
		logIn(a, "13800000001", "abc123");
		await(a::isFinishing);
		assertEquals(AppConfig.requestCodeFavor, shadowOf(a).getResultCode());
		LoginActivity otp = openLogin("gotoReqOTP");
		logIn(otp, "13800000001", "abc123");
		await(otp::isFinishing);
		assertEquals(OTPPromptActivity.class.getName(), next(otp).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordCountsDownShowsCaptchaAndRenewsKey() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		LoginActivity a = openLogin("");
		String key = AppConfig.randomKeyUuid;
		logIn(a, "13800000001", "abc999");
		awaitToast("登录密码错误,还可输入4次");
		// A wrong password renews the key in AppConfig and loads a captcha image, so the test
		// waits for both.
		await(() -> !key.equals(AppConfig.randomKeyUuid) && a.imageCodeLoaded);
		assertEquals(View.VISIBLE, a.imageCodeLayout.getVisibility());
		assertNotNull(a.imageCodeView.getDrawable());
		// the captcha is now required: a wrong one is refused before the password is checked
		String captcha = users.captchas.values().iterator().next();
		((EditText) a.findViewById(R.id.et_image_code)).setText(captcha.equals("0000") ? "1111" : "0000");
		logIn(a, "13800000001", "abc123");
		awaitToast("图形验证码错误");
		assertFalse(LoginActivity.userInfo.isLogin());
	}

	@Test
	public void smsCodeRowShowsAndAfterAFailedLoginTheCodeGoesToTheTypedAccount() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		LoginActivity a = openLogin("");
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_vcode).getVisibility());
		logIn(a, "13800000001", "abc999");
		awaitToast("登录密码错误,还可输入4次");
		// The code is sent to the account typed for the failed login.
		a.findViewById(R.id.btn_send_sms).performClick();
		awaitToast("验证码已发送");
		assertNotNull(users.lastSmsCode("13800000001"));
	}

	@Test
	public void fiveWrongPasswordsLockTheAccount() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		LoginActivity a = openLogin("");
		for (int i = 1; i <= 5; i++) {
			String key = AppConfig.randomKeyUuid;
			boolean last = i == 5;
			// From the second try on the captcha is required, so the server's current one is typed
			// and only the password is wrong. Each try waits for the key to change and, before the
			// fifth, for a fresh captcha.
			if (i > 1) ((EditText) a.findViewById(R.id.et_image_code)).setText(users.captchas.values().iterator().next());
			logIn(a, "13800000001", "wrong" + i);
			await(() -> !key.equals(AppConfig.randomKeyUuid) && (last || a.imageCodeLoaded && !users.captchas.isEmpty()));
		}
		assertEquals("密码错误次数过多，账户已锁定", ShadowToast.getTextOfLatestToast());
		String key = AppConfig.randomKeyUuid;
		((EditText) a.findViewById(R.id.et_image_code)).setText("0000");
		// Cleared so the response code read below comes from this reply.
		LoginActivity.userInfo = null;
		logIn(a, "13800000001", "abc123");
		await(() -> !key.equals(AppConfig.randomKeyUuid));
		// Even the right password is refused once the account is locked, and the screen stays
		// open.
		assertEquals("EBUI010011", LoginActivity.userInfo.getRespCode());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void captchaRefreshSmsCodeThirdPartyAndForgotPassword() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		LoginActivity a = openLogin("");
		a.findViewById(R.id.imgtv_image_code).performClick();
		// A tap on the captcha reloads it, and the server has issued exactly one.
		await(() -> a.imageCodeLoaded && a.imageCodeProgress.getVisibility() == View.GONE);
		assertNotNull(a.imageCodeView.getDrawable());
		assertEquals(1, users.captchas.size());

		((EditText) a.findViewById(R.id.et_account)).setText("13800000001");
		a.findViewById(R.id.btn_send_sms).performClick();
		awaitToast("验证码已发送");
		assertNotNull(users.lastSmsCode("13800000001"));

		a.findViewById(R.id.btn_qq).performClick();
		// The QQ button ends in this error toast in the test environment.
		await(() -> "QQ caught error".equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.tv_forgot_pwd).performClick();
		Intent page = next(a);
		assertEquals(CordovaWebActivity.class.getName(), page.getComponent().getClassName());
		// Forgot password opens the web page for resetting it.
		assertTrue(page.getStringExtra("loadUrl").endsWith("page/mzone/remitpass/user_name.html"));
	}
}
