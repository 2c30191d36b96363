/*
 * Drives the check-app, jump-app, network-status and remember plugins through the bridge helpers,
 * comparing each reply with the success or error form that ok and error build. Immediate replies
 * use call; the jump tests use send and later answer, because their reply depends on an activity
 * result that the test delivers afterwards.
 */
package com.alritro.meap.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alritro.meap.cordova.BridgeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

/** Other apps, the network state and the remembered login, as the page calls them. */
public class AppPluginsTest extends BridgeTestBase {

	/**
	 * Registers the package and a launcher activity for it in the shadow package manager, so
	 * lookups of its launch intent resolve as on a device.
	 */
	private void install(String pkg) {
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	@Test
	public void checksAndJumpsToOtherApps() throws Exception {
		install("com.example.other");
		// An installed package answers ok with 0 and a missing one error with 1.
		assertEquals(ok("0"), call("NSMeapCheckAPPPlugin", "check", "[\"com.example.other\"]"));
		assertEquals(error("1"), call("NSMeapCheckAPPPlugin", "check", "[\"com.example.none\"]"));

		assertEquals(ok("0"), call("NSMeapJumpAPPPlugin", "open", "[\"com.example.other\",\"p\"]"));
		assertEquals("p", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("jump"));
		// jumpApp starts the other app for a result with request code 100, so its answer is still
		// null after a wait of 100 and arrives only once the result comes back.
		String id = send("NSMeapJumpAPPPlugin", "jumpApp", "[\"com.example.other\",\"q\"]");
		ShadowActivity.IntentForResult jump = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100, jump.requestCode);
		assertNull(answer(id, 100));
		// RESULT_OK with a jump extra answers with that extra's value; a cancelled result without
		// data answers ok with 1.
		shadowOf(activity).receiveResult(jump.intent, Activity.RESULT_OK, new Intent().putExtra("jump", "back"));
		assertEquals(ok("\"back\""), answer(id, 1000));
		id = send("NSMeapJumpAPPPlugin", "jumpApp", "[\"com.example.other\",\"q\"]");
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(ok("1"), answer(id, 1000));
		assertEquals(error("1"), call("NSMeapJumpAPPPlugin", "jumpApp", "[\"com.example.none\",\"q\"]"));
	}

	@Test
	public void jumpAppStartsTheOtherAppWithoutANewTask() {
		install("com.example.other");
		send("NSMeapJumpAPPPlugin", "jumpApp", "[\"com.example.other\",\"q\"]");
		// Android delivers a cancel at once when an activity started for a result carries
		// FLAG_ACTIVITY_NEW_TASK, so the flag must stay clear for the result path above to work.
		assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void netStatusTellsWifiMobileAndNone() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi maps to "01", mobile to "02" and no active network to "03".
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(ok("\"01\""), call("NSMeapNetConnectStatusPlugin", "isNetConnect", ""));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(ok("\"02\""), call("NSMeapNetConnectStatusPlugin", "isNetConnect", ""));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(ok("\"03\""), call("NSMeapNetConnectStatusPlugin", "isNetConnect", ""));
		// An unknown action gets this raw reply instead of the ok or error form.
		assertEquals("false,7,[\"INVALID_ACTION\"],false);", call("NSMeapNetConnectStatusPlugin", "isWifi", ""));
	}

	@Test
	public void remembersNameAndPassword() {
		// Before anything is saved, the remembered password is an empty string.
		assertEquals(ok("\"\""), call("NSMeapRememberPlugin", "remember_pwd", "[]"));
		assertEquals(ok("\"success\""), call("NSMeapRememberPlugin", "save_username", "[\"alice\"]"));
		assertEquals(ok("\"alice\""), call("NSMeapRememberPlugin", "remember_name", "[]"));
		// A password with non-ASCII characters must read back unchanged.
		assertEquals(ok("\"success\""), call("NSMeapRememberPlugin", "save_password", "[\"pässwort-1\"]"));
		assertEquals(ok("\"pässwort-1\""), call("NSMeapRememberPlugin", "remember_pwd", "[]"));
		// An unknown action is answered with an error carrying a message.
		assertEquals(error("\"action 不合法\""), call("NSMeapRememberPlugin", "forget", "[]"));
	}
}
