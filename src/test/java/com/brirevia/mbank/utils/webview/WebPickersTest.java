/*
 * Opens the local-page web activity and calls its page bridge objects (SysClientJs, KeyBoardJs,
 * CalendarJs and _cordovaNative) from a separate thread through page. page joins that thread,
 * rethrows what it threw, then idles the main looper so the UI work the call posted runs. Each
 * test then finds the picker or dialog that was shown through ShadowDialog, acts on its views, and
 * checks the javascript: URL sent back to the page, read by WebScreensTest.lastUrl. Tests share
 * static state: TempStore's base path, LoginActivity.userInfo, AppConfig's random key fields and
 * NSMeapSdk.HTTP_URL, which the password test restores when it ends.
 */
package com.brirevia.mbank.utils.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brirevia.mbank.utils.webview.WebScreensTest.lastUrl;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.cordova.CordovaWebView;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.activity.chat.ExpressionParser;
import com.brirevia.mbank.application.MyApplication;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.plugin.CalendarPlugin;
import com.brirevia.mbank.plugin.KeyBoardPlugin;
import com.brirevia.mbank.plugin.NativePlugin;
import com.brinevik.android.view.calendar.CalendarDayView;
import com.brinevik.android.view.keyboard.KeyboardCipher;
import com.fenletro.app.zxing.TwoDimensionCodeActivity;

import cn.passguard.PassGuardEdit;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import meapserver.AppServices;
import meapserver.MeapServer;
import meapserver.UserServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The pickers, keyboards and panels a local page opens through its bridge objects, called as the page does: on the bridge's own thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WebPickersTest {

	/**
	 * Like Runnable but allowed to throw checked exceptions, so bridge methods that declare them
	 * can be passed as lambdas or method references.
	 */
	public interface Call {
		void run() throws Exception;
	}

	/** Runs a page's call on a thread of its own, as the WebView's bridge does, then the UI work it posted. */
	public static void page(Call call) throws Exception {
		// One-element arrays let the lambda record its outcome, since a lambda can only capture
		// effectively final locals.
		final Exception[] failed = new Exception[1];
		// The bridge method runs away from the main looper's thread, so any UI work it posts stays
		// queued until the idle at the end.
		Thread t = new Thread(() -> {
			try {
				call.run();
			} catch (Exception e) {
				failed[0] = e;
			}
		}, "JavaBridge");
		final Throwable[] died = new Throwable[1];
		// Errors are not caught by the catch above and would end the thread silently; the handler
		// keeps them so the test fails with an AssertionError instead.
		t.setUncaughtExceptionHandler((th, e) -> died[0] = e);
		t.start();
		// Joining before idling is needed: the call's posted work must already be queued when the
		// looper is drained, or the idle would miss it.
		t.join();
		// A checked exception from the call is rethrown as it was, before any posted UI work is
		// run.
		if (failed[0] != null) throw failed[0];
		if (died[0] != null) throw new AssertionError(died[0]);
		// Runs everything the call posted, such as showing its dialog, so the test can read the
		// result straight away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the base path so the activity loads index.html under it, and clears userInfo so no user
	 * is logged in; setup takes the activity through to visible.
	 */
	static CordovaWebActivity open() {
		TempStore.setValue("file:///data/data/x/all/");
		LoginActivity.userInfo = null;
		Intent i = new Intent().putExtra("loadUrl", TempStore.getValue() + "index.html");
		return Robolectric.buildActivity(CordovaWebActivity.class, i).setup().get();
	}

	/**
	 * Depth-first walk that adds a view before its children, so the list is in layout order; the
	 * calendar test's cell indexes depend on this order.
	 */
	static <T extends View> List<T> find(View v, Class<T> type, List<T> into) {
		if (type.isInstance(v)) into.add(type.cast(v));
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) find(((ViewGroup) v).getChildAt(k), type, into);
		}
		return into;
	}

	/** The password picker gets a random key from the server; each key typed answers the page with UUID|cipher the server reads back. */
	@Test
	public void pwdPickerAnswersCipherTheServerDecrypts() throws Exception {
		// Port 0 lets the server take any free port, and its data goes to a fresh temporary
		// directory.
		MeapServer server = MeapServer.withSdkServices(Files.createTempDirectory("meap").toFile()).start(0);
		// Saved so the finally block can restore the SDK's server URL for other tests.
		String httpUrl = NSMeapSdk.HTTP_URL;
		try {
			NSMeapSdk.HTTP_URL = server.url();
			// Clearing both makes the picker fetch a new random key from this server instead of
			// reusing one held from before.
			AppConfig.randomKeyUuid = AppConfig.randomKey = null;
			CordovaWebActivity a = open();
			NativePlugin js = (NativePlugin) shadowOf(a.webView).getJavascriptInterface("SysClientJs");
			page(() -> js.showPwdPicker("{callback:'pwd',hideCallback:'hid()'}"));
			// The page's first answer, sent before any key is typed, has every field empty.
			assertEquals("javascript:pwd('','','','','false','false')", lastUrl(a.webView));
			PassGuardEdit ed = ShadowDialog.getLatestDialog().findViewById(R.id.ppppg);
			AppServices app = AppServices.of(server);
			// Polls for up to 30 s until the app holds a key UUID and the server's random for that
			// UUID equals the edit's cipherKey field, idling the main looper each pass so the
			// reply's handling runs; the assertion ends the test on timeout.
			for (long end = System.currentTimeMillis() + 30000; AppConfig.randomKeyUuid == null
					|| !app.randoms.get(AppConfig.randomKeyUuid).equals(ReflectionHelpers.getField(ed, "cipherKey")); Thread.sleep(10)) {
				assertTrue("no random key", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Each append counts as one keystroke, and the page is answered after each one, so the
			// last URL carries all six characters.
			for (char c : "a1b2c3".toCharArray()) ed.append(String.valueOf(c));
			String u = lastUrl(a.webView);
			// Strips the leading "javascript:pwd('" and the trailing "')", then splits on "','"
			// into the callback's nine arguments.
			String[] args = u.substring("javascript:pwd('".length(), u.length() - 2).split("','");
			// Argument 0 is the UUID, a bar, then the cipher, which the server decrypts back to
			// the typed text; argument 1 is the length, 6.
			assertTrue(u, args[0].startsWith(AppConfig.randomKeyUuid + "|"));
			assertEquals("a1b2c3", UserServices.of(server).decrypt(args[0]));
			assertEquals("6", args[1]);
			assertEquals(9, args.length);
			// the keyboard closing tells the page and closes the picker
			ed.requestFocus();
			// Gaining and then losing focus is what the picker treats as the keyboard closing.
			ed.clearFocus();
			assertEquals("javascript:hid()", lastUrl(a.webView));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Runs even when an assertion fails, so the server is stopped and the URL restored.
			server.stop();
			NSMeapSdk.HTTP_URL = httpUrl;
		}
	}

	/** Money and date pickers, the emoji panel, the share panel and QR pay, each opened from the bridge thread, answer the page. */
	@Test
	public void pickersSharingAndQrPayAnswerThePage() throws Exception {
		CordovaWebActivity a = open();
		NativePlugin js = (NativePlugin) shadowOf(a.webView).getJavascriptInterface("SysClientJs");
		page(() -> js.showMoneyPicker("{callback:'amt'}"));
		Dialog pad = ShadowDialog.getLatestDialog();
		assertTrue(pad.isShowing());
		// One, point, five: the amount is sent back after each key, so the last answer holds the
		// whole amount, 1.5.
		pad.findViewById(R.id.key_board_num_one).performClick();
		pad.findViewById(R.id.btnNumBoardPoint).performClick();
		pad.findViewById(R.id.key_board_num_five).performClick();
		assertEquals("javascript:amt('1.5')", lastUrl(a.webView));

		// The date argument sets which day is selected when the dialog opens, hence day 5.
		page(() -> js.showDatePicker("{callback:'day',date:'2024-03-05'}"));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(5, date.getDatePicker().getDayOfMonth());
		// updateDate takes a 0-based month, so 11 is December; the answer writes it 1-based, as
		// 2024-12-31.
		date.updateDate(2024, 11, 31);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("javascript:day('2024-12-31')", lastUrl(a.webView));

		// Loads the emoji set into the parser singleton before the panel is opened.
		ExpressionParser.getInstance().loadEmojis(RuntimeEnvironment.getApplication());
		page(() -> js.showExpPicker("{id:'7',text:'hi',callback:'emo'}"));
		Dialog emoji = ShadowDialog.getLatestDialog();
		assertTrue(emoji.isShowing());
		((EditText) emoji.findViewById(R.id.input_field)).append("!");
		emoji.findViewById(R.id.send_btn).performClick();
		assertEquals("javascript:emo('7','hi!')", lastUrl(a.webView));

		// Sharing starts a chooser wrapping a send intent; only the text's prefix is checked.
		page(js::showShare);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我是分享文本"));

		// twoCodePay keeps the callback name and opens the QR screen; twoCOdePayResult then
		// answers that stored callback with the result code.
		page(() -> js.twoCodePay("paid"));
		assertEquals(TwoDimensionCodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		page(() -> js.twoCOdePayResult("0000"));
		assertEquals("javascript:paid('0000')", lastUrl(a.webView));
	}

	/** KeyBoardJs types a password in cipher form the keyboard's cipher reads back; CalendarJs answers the chosen day. */
	@Test
	public void keyboardAndCalendarAnswerThePage() throws Exception {
		CordovaWebActivity a = open();
		KeyBoardPlugin keys = (KeyBoardPlugin) shadowOf(a.webView).getJavascriptInterface("KeyBoardJs");
		page(() -> keys.showPwdKeyBoard("{callback:'pw'}"));
		Dialog pad = ShadowDialog.getLatestDialog();
		pad.findViewById(R.id.key_board_abc_q).performClick();
		pad.findViewById(R.id.key_board_abc_z).performClick();
		String u = lastUrl(a.webView);
		// The answer must not carry the typed letters in plain form.
		assertTrue(u, u.startsWith("javascript:pw('") && !u.contains("('qz')"));
		// 15 is the length of "javascript:pw('" (11 + 4), and length - 2 drops the closing "')";
		// what remains is the cipher text.
		assertEquals("qz", KeyboardCipher.decryptText(u.substring(15, u.length() - 2)).toString());
		pad.findViewById(R.id.btnAbcBoardOk).performClick();
		// Idling runs the dismissal the OK button posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pad.isShowing());

		CalendarPlugin calendar = (CalendarPlugin) shadowOf(a.webView).getJavascriptInterface("CalendarJs");
		// The param value is passed back as the first argument and the chosen day as the second.
		page(() -> calendar.showCalendar("{callback:'setDate',param:'start',date:'2024-03-05'}"));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// weeks start on Monday: the grid opens on 2024-02-26, so cell 8 is 2024-03-05
		CalendarDayView day = find(d.getWindow().getDecorView(), CalendarDayView.class, new ArrayList<>()).get(8);
		// A bare ACTION_UP at (0, 0) serves as the tap; the next assertion shows it selects that
		// cell's day.
		day.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("javascript:setDate('start','2024-03-05')", lastUrl(a.webView));
		// a second call refreshes the same calendar on the new month: 2024-07-01 is a Monday
		page(() -> calendar.showCalendar("{callback:'setDate',param:'end',date:'2024-07-10'}"));
		// The dialog from the first call is still the one showing: the second call updates it
		// instead of opening another.
		assertTrue(d.isShowing());
		// Cell 0 is 2024-07-01, so cell 9 is 2024-07-10.
		day = find(d.getWindow().getDecorView(), CalendarDayView.class, new ArrayList<>()).get(9);
		day.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("javascript:setDate('end','2024-07-10')", lastUrl(a.webView));
	}

	/** A page's exec of the registered ProgressViewPlugin shows and hides its panel and answers the call. */
	@Test
	public void progressViewPluginShowsAndHidesThroughTheBridge() throws Exception {
		CordovaWebActivity a = open();
		// exec takes the plugin name, action, callback id and JSON arguments, as a page's exec
		// does.
		CordovaWebView.ExposedJsApi exec = (CordovaWebView.ExposedJsApi) shadowOf(a.webView).getJavascriptInterface("_cordovaNative");
		page(() -> exec.exec("ProgressViewPlugin", "show", "p1", "[\"Loading\"]"));
		// The reply goes back to callback p1 with success true, status 1, the result ["success"]
		// and keepCallback false.
		assertEquals("javascript:cordova.callbackFromNative(\"p1\",true,1,[\"success\"],false);", lastUrl(a.webView));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// A separate call with its own id hides the same panel.
		page(() -> exec.exec("ProgressViewPlugin", "hide", "p2", "[]"));
		assertFalse(d.isShowing());
	}
}
