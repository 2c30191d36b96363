/*
 * Builds CordovaWebActivity or WebViewActivity with a loadUrl extra and checks what the WebView
 * loads and what the SysClientJs calls show: the decorated URL, the back key, the login detour,
 * the wait panel, alerts, list popups, started screens and the title bar. Unlike WebPickersTest,
 * bridge methods are called here on the test thread, and the main looper is idled by hand after
 * calls that post UI work. lastUrl is shared with WebPickersTest.
 */
package com.brirevia.mbank.utils.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirevia.mbank.application.MyApplication;
import com.brirevia.mbank.R;
import com.brirevia.mbank.activity.CameraActivity;
import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.activity.chat.sortlistview.FriendsListChioceActivity;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.plugin.NativePlugin;

import org.junit.Test;
import launcher.AppHost;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WebScreensTest {

	/**
	 * Idles first so that loads posted to the main looper have happened, then returns the last URL
	 * the WebView's shadow recorded.
	 */
	static String lastUrl(WebView w) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(w).getLastLoadedUrl();
	}

	/** A menu opens a local page: the URL is decorated, the page's back function runs on the back key, then the key finishes. */
	@Test
	public void cordovaPageDecoratesUrlAndBackKeyRunsPageBack() {
		TempStore.setValue("file:///data/data/x/all/");
		Intent i = new Intent().putExtra("loadUrl", TempStore.getValue() + "page/mzone/myacc/index.html?a=1");
		ActivityController<CordovaWebActivity> c = Robolectric.buildActivity(CordovaWebActivity.class, i).create();
		CordovaWebActivity a = c.get();
		// Checked right after create: os=android and a numeric v are appended to the existing
		// query with &.
		assertTrue(lastUrl(a.webView), lastUrl(a.webView).matches(".*index\\.html\\?a=1&os=android&v=\\d+"));
		c.start().resume().visible();
		// Resuming the activity tells the page it is back in the foreground.
		assertEquals("javascript:appEnterForeground()", lastUrl(a.webView));

		NativePlugin js = (NativePlugin) shadowOf(a.webView).getJavascriptInterface("SysClientJs");
		// The device info is sent back to the callback dev; lastUrl idles the looper first.
		js.getDeviceInfo("dev");
		String u = lastUrl(a.webView);
		assertTrue(u, u.startsWith("javascript:dev('"));

		// Sets the title T and a left button named B whose func, goBack(), the back key then runs.
		js.updateTitleInfo("{title:'T',leftButton:{exist:'true',name:'B',func:'goBack()'}}");
		shadowOf(Looper.getMainLooper()).idle();
		List<String> bar = AppHost.texts(a.findViewById(R.id.top_common_titlebar));
		assertTrue(bar.toString(), bar.contains("T") && bar.contains("B"));
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The real WebView hands keys to View.dispatchKeyEvent, which calls the key listener; Robolectric's does not.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(a.webView, "mListenerInfo"), "mOnKeyListener");
		keys.onKey(a.webView, KeyEvent.KEYCODE_BACK, down);
		assertEquals("javascript:goBack()", lastUrl(a.webView));
		// The first back press ran the page's function; this second one finishes the activity.
		keys.onKey(a.webView, KeyEvent.KEYCODE_BACK, down);
		assertTrue(a.isFinishing());
	}

	/** A page needing login sends the user to log in; the login's return loads the page asked for; a saved web string comes back. */
	@Test
	public void gotoUrlLogsInAndReturnReloadsPage() {
		TempStore.setValue("file:///data/data/x/all/");
		LoginActivity.userInfo = null;
		Intent i = new Intent().putExtra("loadUrl", TempStore.getValue() + "index.html");
		CordovaWebActivity a = Robolectric.buildActivity(CordovaWebActivity.class, i).setup().get();
		NativePlugin js = (NativePlugin) shadowOf(a.webView).getJavascriptInterface("SysClientJs");
		js.saveWebStr("abc");
		// The first argument does not show up in the answer: got receives the string saved above.
		js.saveWebStr("x", "got");
		assertEquals("javascript:got('abc')", lastUrl(a.webView));

		// With no user logged in, the page is not loaded; the login screen is started instead.
		js.gotoUrl("page/mbank/zhuanz/main.html", "cb");
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Returning from login with requestCodeFavor and no data loads the requested page, with
		// the base path put in front of it.
		shadowOf(a).receiveResult(login, AppConfig.requestCodeFavor, null);
		assertEquals(TempStore.getValue() + "page/mbank/zhuanz/main.html", lastUrl(a.webView));
	}

	/** An outside page shows the wait panel until it loads; the page's dialogs and screens open and answer back. */
	@Test
	public void waitPanelAlertAndPickerScreens() {
		TempStore.setValue("file:///data/data/x/all/");
		LoginActivity.userInfo = null;
		// An http page that does not load here, so the wait panel stays up until hideWaitPanel.
		Intent i = new Intent().putExtra("loadUrl", "http://127.0.0.1:9/");
		CordovaWebActivity a = Robolectric.buildActivity(CordovaWebActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		NativePlugin js = (NativePlugin) shadowOf(a.webView).getJavascriptInterface("SysClientJs");
		js.hideWaitPanel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wait.isShowing());

		js.userIsLogin("logged");
		// With userInfo null, the page is answered '0'.
		assertEquals("javascript:logged('0')", lastUrl(a.webView));

		js.alertinfo("{title:'T',msg:'M',two_btn:true,ok_text:'OK',ok_func:'ok',cancel_text:'C',cancel_func:'no'}");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("M", shadowOf(d).getMessage().toString());
		// The positive button runs ok_func; cancel_func is left untried.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("javascript:ok()", lastUrl(a.webView));

		js.showPopupWindow("[{name:'A',func:'a()'},{name:'B',func:'b()'}]");
		shadowOf(Looper.getMainLooper()).idle();
		// Item 1 is the second entry, B, so its func b() is loaded.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("javascript:b()", lastUrl(a.webView));

		js.selectPhoto("photo");
		Intent n = shadowOf(a).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), n.getComponent().getClassName());
		// The extra key is spelled "calback", as the activity reads it.
		assertEquals("photo", n.getStringExtra("calback"));
		js.selectFriends("{flags:'f',callback:'fr',radio:true}");
		n = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendsListChioceActivity.class.getName(), n.getComponent().getClassName());
		assertTrue(n.getBooleanExtra("radio", false));

		js.showNumPicker("{callback:'num',hideCallback:'hid()'}");
		shadowOf(Looper.getMainLooper()).idle();
		// Each append counts as one keystroke, and the page gets the whole field after each one,
		// so after 1 and 2 it is sent '12'.
		TextView ed = ShadowDialog.getLatestDialog().findViewById(R.id.ppppg);
		ed.append("1");
		ed.append("2");
		assertEquals("javascript:num('12')", lastUrl(a.webView));
	}

	/** The partner's sign-on page is posted its form and shows without the title bar. */
	@Test
	public void signOnPagePostsFormWithoutTitleBar() {
		// The sign-on URL on the app's server is given postData, so the activity posts the form
		// instead of loading the URL.
		Intent i = new Intent().putExtra("loadUrl", AppConfig.localServer + "/m/SingleSignOn/H5SignInfo?handler=ctrip_sso")
				.putExtra("postData", "token=t");
		CordovaWebActivity a = Robolectric.buildActivity(CordovaWebActivity.class, i).create().get();
		// For this page the title bar is gone.
		assertEquals(View.GONE, a.findViewById(R.id.top_common_titlebar).getVisibility());
		// posted, not loaded: Robolectric's WebView keeps only GET loads
		assertFalse(lastUrl(a.webView).startsWith(AppConfig.localServer));
	}

	/** The chat settings open the field page; a radio choice gives its number back. */
	@Test
	public void webViewActivityLoadsPageAndRadioGivesResult() {
		// A relative page path; the loaded URL ends with it.
		Intent i = new Intent().putExtra("loadUrl", "page/mzone/fields/modi.html");
		ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, i).setup();
		WebViewActivity a = c.get();
		assertTrue(lastUrl(a.webView).endsWith("page/mzone/fields/modi.html"));
		// Choosing the second radio button finishes the screen with RESULT_OK and number 2.
		a.findViewById(R.id.radio2).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("number", -1));
	}
}
