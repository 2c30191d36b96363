package com.brirevia.mbank.utils.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brirevia.mbank.utils.webview.WebScreensTest.lastUrl;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RadioButton;

import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.GestureEditActivity;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.application.MyApplication;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.user.UserInfoVo;
import com.brirevia.mbank.plugin.NativePlugin;
import com.brirevia.mbank.utils.SharedPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The page's SysClientJs calls that navigate, read state, read a local file, end the session and set the title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WebNativeCallsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static ActivityController<CordovaWebActivity> open(String page) {
		TempStore.setValue("file:///data/data/x/all/");
		return Robolectric.buildActivity(CordovaWebActivity.class, new Intent().putExtra("loadUrl", TempStore.getValue() + page)).setup();
	}

	static NativePlugin js(CordovaWebActivity a) {
		return (NativePlugin) shadowOf(a.webView).getJavascriptInterface("SysClientJs");
	}

	/** Load URL / request go to the page's own view, also after another web screen opened over it; home, back and menu close the screen. */
	@Test
	public void navigationCallsLoadOrCloseTheScreen() {
		ActivityController<CordovaWebActivity> ca = open("index.html");
		CordovaWebActivity a = ca.get();
		js(a).loadUrl("javascript:one()");
		assertEquals("javascript:one()", lastUrl(a.webView));
		CordovaWebActivity b = open("page/b.html").get();
		js(a).getSafeStatus("2", "st"); // the first page's callback while the newer screen is in front
		assertTrue(lastUrl(a.webView).startsWith("javascript:st("));
		assertFalse(lastUrl(b.webView).startsWith("javascript:st("));
		ca.pause().resume(); // back on the first page: its callbacks go to its own view, not the newer one's
		js(a).httpRequest("http://127.0.0.1:9/x");
		assertEquals("http://127.0.0.1:9/x", lastUrl(a.webView));
		assertFalse(lastUrl(b.webView).startsWith("http:"));

		js(a).gotoMenuPage();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(-1, shadowOf(a).getResultIntent().getIntExtra("number", 0));
		js(b).gotoBack("x");
		assertTrue(b.isFinishing());
		CordovaWebActivity c = open("index.html").get();
		js(c).gotoHomePage();
		assertTrue(c.isFinishing());
	}

	/** Safe status reads the gesture and token settings; the gesture switch on opens the gesture screen; the stored location comes back. */
	@Test
	public void safeStatusGestureScreenAndLocation() throws Exception {
		CordovaWebActivity a = open("index.html").get();
		NativePlugin js = js(a);
		SharedPrefs.putBoolean("GesturePwdIsOpen", true);
		js.getSafeStatus("2", "st");
		assertEquals("javascript:st('true')", lastUrl(a.webView));
		SharedPrefs.putString("OTP_ac", "ac1");
		SharedPrefs.putString("OTP_sn", "");
		js.getSafeStatus("12", "st");
		assertEquals("javascript:st('false')", lastUrl(a.webView));
		SharedPrefs.putString("OTP_sn", "sn1");
		js.getSafeStatus("12", "st");
		assertEquals("javascript:st('true')", lastUrl(a.webView));
		SharedPrefs.putBoolean("GesturePwdIsOpen", false);
		SharedPrefs.putString("OTP_sn", ""); // the preferences outlive this test

		js.gestureOperation("{flag:'1',pwd:'u|c',successCallback:'ok',failCallback:'no'}");
		Intent g = shadowOf(a).getNextStartedActivity();
		assertEquals(GestureEditActivity.class.getName(), g.getComponent().getClassName());
		assertEquals("u|c", g.getStringExtra("password"));
		assertFalse(g.getBooleanExtra("LOGINACTION", true));

		assertTrue(NativePlugin.class.getMethod("getCurrentLocation", String.class).isAnnotationPresent(JavascriptInterface.class));
		SharedPrefs.putString("sp_last_local_latitude", "30.6");
		SharedPrefs.putString("sp_last_local_longitude", "104.1");
		js.getCurrentLocation("loc");
		assertEquals("javascript:loc('30.6','104.1')", lastUrl(a.webView));
	}

	/** A local file comes back compacted and URL-encoded; the last login date of the user; a session time-out logs the user out. */
	@Test
	public void localFileLastLoginAndSessionTimeOut() throws Exception {
		ActivityController<CordovaWebActivity> c = open("index.html");
		CordovaWebActivity a = c.get();
		NativePlugin js = js(a);
		File f = new File(TempStore.getValue().replace("file:///", ""), "menu.json"); // in the pages' own folder
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), "{\"name\": \"a b\",\n \"n\":1}".getBytes(StandardCharsets.UTF_8));
		js.local("{callback:'got',path:'" + TempStore.getValue() + "menu.json'}");
		assertEquals("javascript:got(\"%7B%27name%27%3A%27ab%27%2C%27n%27%3A1%7D\")", lastUrl(a.webView));

		UserInfoVo u = new UserInfoVo();
		u.setLogin(true);
		u.setLastSuccLogin("2026-12-01 09:30:00");
		LoginActivity.userInfo = u;
		js.getLastLoginDate("last");
		assertEquals("javascript:last('2026-12-01 09:30:00')", lastUrl(a.webView));

		SharedPrefs.putBoolean("GesturePwdIsOpen", false);
		js.sessionTimeOut("会话超时，请重新登录");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("会话超时，请重新登录", shadowOf(d).getMessage().toString());
		assertEquals("温馨提示", shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, LoginActivity.userInfo);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(AppConfig.requestCodeLogin, r.requestCode);
		assertTrue(a.isFinishing());
	}

	/** A file outside the pages' own folder is not handed to the page. */
	@Test
	public void localFileOutsideThePagesFolderIsNotRead() throws Exception {
		CordovaWebActivity a = open("index.html").get();
		File f = tmp.newFile("menu.json");
		Files.write(f.toPath(), "{\"n\":1}".getBytes(StandardCharsets.UTF_8));
		js(a).local("{callback:'got',path:'" + f.getAbsolutePath() + "'}");
		assertFalse(lastUrl(a.webView).startsWith("javascript:got"));
	}

	/** The page's two tabs show in the title bar and each runs its function; the wait panel shows the page's text. */
	@Test
	public void toolbarRadiosRunTheirFunctionsAndWaitPanelShowsText() {
		CordovaWebActivity a = open("index.html").get();
		NativePlugin js = js(a);
		js.initToolbar("{items:\"[{text:'转入',func:'tabIn()',active:false},{text:'转出',func:'tabOut()'}]\"}");
		shadowOf(Looper.getMainLooper()).idle();
		View bar = a.findViewById(R.id.top_common_titlebar);
		RadioButton first = bar.findViewById(R.id.radioFirst), second = bar.findViewById(R.id.radioSecond);
		assertEquals(View.VISIBLE, bar.findViewById(R.id.radioGroup).getVisibility());
		assertEquals("转入", first.getText().toString());
		assertEquals("转出", second.getText().toString());
		assertTrue(second.isChecked());
		first.performClick();
		assertEquals("javascript:tabIn()", lastUrl(a.webView));
		second.performClick();
		assertEquals("javascript:tabOut()", lastUrl(a.webView));

		js.showWaitPanel("正在转账...");
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		js.hideWaitPanel("");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wait.isShowing());
	}
}
