package com.brirevia.mbank.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alritro.meap.core.NSMeapSdk;
import com.brirevia.mbank.application.MyApplication;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.SharedPrefs;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import meapserver.AppServices;
import meapserver.MeapServer;
import meapserver.UserServices;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Starts the server replacement in-process on loopback and points the app at it; waits for replies on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public abstract class ServerTestBase {
	MeapServer server;
	UserServices users;

	@Before
	public void startServer() throws Exception {
		server = MeapServer.withSdkServices(Files.createTempDirectory("meap").toFile()).start(0);
		users = UserServices.of(server);
		NSMeapSdk.HTTP_URL = server.url();
		LoginActivity.userInfo = null;
		AppConfig.autoLoginPending = false;
		AppConfig.randomKeyUuid = AppConfig.randomKey = null;
		RegisterPhoneActivity.agreementChecked = false;
		SharedPrefs.putBoolean("GesturePwdIsOpen", false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs main-looper work until the condition holds (replies arrive on pool threads). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				Thread.sleep(50); // a handler's finish message follows its result message
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			Thread.sleep(10);
		}
	}

	static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the random key the screen asked for. */
	void awaitKey() throws InterruptedException {
		await(() -> AppConfig.randomKeyUuid != null && AppServices.of(server).randoms.containsKey(AppConfig.randomKeyUuid));
	}

	/** Opens the login screen (as startLoginActivity does) and waits for its random key. */
	LoginActivity openLogin(String action) throws Exception {
		LoginActivity a = org.robolectric.Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("loginSuccAct", action)).setup().get();
		awaitKey();
		return a;
	}

	/** Types account, password and a six-digit SMS code (the row the screen shows) and presses the login button. */
	static void logIn(LoginActivity a, String acct, String pwd) {
		((android.widget.EditText) a.findViewById(com.brirevia.mbank.R.id.et_account)).setText(acct);
		((android.widget.EditText) a.findViewById(com.brirevia.mbank.R.id.et_sms_code)).setText("123456");
		a.passwordInput.setText(pwd);
		a.findViewById(com.brirevia.mbank.R.id.btn_login).performClick();
	}

	/** Logs in through the login screen with the default action and waits until it closes. */
	LoginActivity loggedIn(String acct, String pwd) throws Exception {
		LoginActivity a = openLogin("");
		logIn(a, acct, pwd);
		await(a::isFinishing);
		return a;
	}

	/** Forgets the key so that awaitKey waits for the next screen's own request. */
	static void forgetKey() {
		AppConfig.randomKeyUuid = null;
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** A password as the PassGuard field sends it: UUID of a random key | its ciphertext. */
	String passGuardValue(String plain) throws Exception {
		cn.passguard.PassGuardEdit e = new cn.passguard.PassGuardEdit(org.robolectric.RuntimeEnvironment.getApplication(), null);
		String key = AppServices.of(server).randoms.get(AppConfig.randomKeyUuid);
		e.setCipherKey(key);
		e.setText(plain);
		return AppConfig.randomKeyUuid + "|" + e.getSM2SM4Ciphertext();
	}
}
