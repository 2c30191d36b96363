/*
 * Walks both registration screens against the in-process server. By phone it covers the SMS code,
 * the password rules, code expiry and an already-registered number. By account it covers a taken
 * name, a new user name and an email address. openPhone and openUser clear the stored random key
 * before building the new screen and then wait for that screen's own key, so each screen works
 * with the key it asked for. sendCode reads the code the server recorded for the number instead of
 * an SMS.
 */
package com.brirevia.mbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.brirevia.mbank.R;
import com.brirevia.mbank.utils.SharedPrefs;

import meapserver.UserServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends ServerTestBase {

	RegisterPhoneActivity openPhone(LoginActivity login) throws Exception {
		// The free-register link is expected to start the phone registration screen; next returns
		// that intent.
		login.findViewById(R.id.tv_free_register).performClick();
		Intent i = next(login);
		assertEquals(RegisterPhoneActivity.class.getName(), i.getComponent().getClassName());
		// Without clearing it, awaitKey would return at once on the login screen's key that is
		// still set.
		forgetKey();
		RegisterPhoneActivity r = Robolectric.buildActivity(RegisterPhoneActivity.class, i).setup().get();
		awaitKey();
		return r;
	}

	static void fill(RegisterPhoneActivity r, String mobile, String pwd, String again, String code) {
		((EditText) r.findViewById(R.id.setMobileNum)).setText(mobile);
		// The password fields are reached through the activity's own fields, not by view id.
		r.pwdEdit.setText(pwd);
		r.confirmPwdEdit.setText(again);
		((EditText) r.findViewById(R.id.hhhh)).setText(code);
	}

	/** Asks for a code and reads it from the server's record, as the phone would show it. */
	String sendCode(RegisterPhoneActivity r, String mobile) throws Exception {
		((EditText) r.findViewById(R.id.setMobileNum)).setText(mobile);
		r.findViewById(R.id.pph_button).performClick();
		awaitToast("验证码已发送");
		// The code comes from the server's record of the last SMS sent to the number.
		return users.lastSmsCode(mobile);
	}

	@Test
	public void registerByPhoneThenLogInAndBindDevice() throws Exception {
		// The controller is kept so the login screen can be paused and resumed after registering.
		ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("loginSuccAct", "")).setup();
		awaitKey();
		RegisterPhoneActivity r = openPhone(lc.get());
		String code = sendCode(r, "13900000009");
		fill(r, "13900000009", "abc123", "abc123", code);
		((android.widget.CheckBox) r.findViewById(R.id.register_agreement_radiobtn)).setChecked(true);
		r.findViewById(R.id.setRegister).performClick();
		await(r::isFinishing);
		assertEquals("注册成功,正在登录", ShadowToast.getTextOfLatestToast());
		// The registered number is saved in shared preferences under USERPHONE.
		assertEquals("13900000009", SharedPrefs.getString("USERPHONE"));
		lc.pause().resume(); // back on the login screen: it logs in by itself
		await(() -> lc.get().isFinishing());
		assertTrue(LoginActivity.userInfo.isLogin());
		UserServices.User u = users.find("13900000009", "03");
		// Binding has finished once the server lists a device for the new user.
		await(() -> !u.devices.isEmpty());
	}

	@Test
	public void phoneAlreadyRegisteredIsToldOnFocusLoss() throws Exception {
		users.addUser("", "13800000001", "", "abc123", "1");
		RegisterPhoneActivity r = openPhone(openLogin(""));
		EditText mobile = (EditText) r.findViewById(R.id.setMobileNum);
		mobile.requestFocus();
		mobile.setText("13800000001");
		// Moving focus from the number to the password field triggers the check that the number is
		// taken.
		r.pwdEdit.requestFocus();
		awaitToast("手机号已被注册");
	}

	@Test
	public void passwordRulesAreCheckedBeforeSending() throws Exception {
		RegisterPhoneActivity r = openPhone(openLogin(""));
		// Each case is password, confirmation, SMS code and the expected toast: five characters,
		// two passwords that differ, digits only, letters only, then a valid password with a
		// three-digit code.
		String[][] cases = { { "abc12", "abc12", "123456", r.getString(R.string.user_pwd_length) },
				{ "abc123", "abc124", "123456", r.getString(R.string.user_setpwd_enter_notsame) },
				{ "123456", "123456", "123456", r.getString(R.string.user_setpwd_healthy) },
				{ "abcdfh", "abcdfh", "123456", r.getString(R.string.user_setpwd_weak) },
				{ "abc123", "abc123", "123", r.getString(R.string.user_register_code_err) } };
		for (String[] c : cases) {
			// fill overwrites all four fields each round, so no case carries values over from the
			// one before.
			fill(r, "13900000009", c[0], c[1], c[2]);
			r.findViewById(R.id.setRegister).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// Every case was refused on the screen, so the server holds no user.
		assertTrue(users.users.isEmpty());
	}

	@Test
	public void smsCodeMustMatchAndNotBeExpired() throws Exception {
		RegisterPhoneActivity r = openPhone(openLogin(""));
		String code = sendCode(r, "13900000009");
		// Whichever code was sent, the code typed is certain to differ from it.
		fill(r, "13900000009", "abc123", "abc123", code.equals("000000") ? "111111" : "000000");
		r.findViewById(R.id.setRegister).performClick();
		awaitToast("短信验证码错误");
		// A random key known to the server must be set again before the second attempt.
		awaitKey();
		long now = System.currentTimeMillis();
		// The server's clock is moved one second past the code's lifetime, so the correct code is
		// now expired.
		users.clock = () -> now + UserServices.SMS_TTL + 1000;
		fill(r, "13900000009", "abc123", "abc123", code);
		r.findViewById(R.id.setRegister).performClick();
		awaitToast("短信验证码已失效，请重新获取");
		// The screen stays open after either refusal.
		assertFalse(r.isFinishing());
		assertTrue(users.users.isEmpty());
	}

	RegisterUserActivity openUser(RegisterPhoneActivity r) throws Exception {
		// The agreement link is expected to start the account registration screen.
		r.findViewById(R.id.register_agreement_link).performClick();
		Intent i = next(r);
		assertEquals(RegisterUserActivity.class.getName(), i.getComponent().getClassName());
		forgetKey();
		RegisterUserActivity u = Robolectric.buildActivity(RegisterUserActivity.class, i).setup().get();
		awaitKey();
		return u;
	}

	static void submit(RegisterUserActivity u, String account, String pwd) {
		((EditText) u.findViewById(R.id.edittext_account)).setText(account);
		u.passwordEdit.setText(pwd);
		u.confirmPwdEdit.setText(pwd);
		u.findViewById(R.id.submit_btn).performClick();
	}

	@Test
	public void registerByUserNameOrEmail() throws Exception {
		users.addUser("takenname", "", "", "abc123", "1");
		RegisterUserActivity u = openUser(openPhone(openLogin("")));
		EditText account = (EditText) u.findViewById(R.id.edittext_account);
		account.requestFocus();
		account.setText("takenname");
		u.passwordEdit.requestFocus();
		// Leaving the account field with a taken name gives the same toast as the later submit.
		awaitToast(u.getString(R.string.register_repeated_phone));
		submit(u, "takenname", "abc123");
		awaitToast(u.getString(R.string.register_repeated_phone));
		// The refused submit is followed by a wait for a fresh random key before trying a new
		// name.
		awaitKey();
		submit(u, "newname01", "abc123");
		await(u::isFinishing);
		assertEquals("注册成功,正在登录", ShadowToast.getTextOfLatestToast());

		RegisterUserActivity m = openUser(openPhone(openLogin("")));
		// An email address as the account leads to email confirmation instead of immediate login.
		submit(m, "me@bank.example", "abc123");
		await(m::isFinishing);
		assertEquals("邮件已发送，请前往邮件认证", ShadowToast.getTextOfLatestToast());
		// The new account is found as an email account that still awaits confirmation.
		assertTrue(users.find("me@bank.example", "02").emailPending);
	}
}
