/*
 * Runs one full sign-in cycle through the SSO plugin against a bound sign-in service. The plugin
 * reports that it is unbound until the service intent is mapped in the shadow application and the
 * plugin is set up again. Each later check reads state that setParma, startOnLineLogin and logout
 * leave behind, so the calls must run in this order.
 */
package com.alritro.meap.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alritro.meap.cordova.BridgeTestBase;
import com.alritro.meap.core.sso.service.SSOService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Single sign-on through the sign-in service, as the page calls it. */
public class SSOPluginTest extends BridgeTestBase {

	@Test
	public void signsInChecksAndSignsOut() throws Exception {
		assertEquals(error("\"SSO service not bound\""), call("NSMeapSSOPlugin", "checkSSOLogin", "[]"));
		Intent bind = new Intent("com.alritro.meap.core.sso.service.SSOService").setPackage(activity.getPackageName());
		// Maps the service action, limited to this package, to the binder of a real SSOService so
		// that binding succeeds.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(activity, SSOService.class), Robolectric.setupService(SSOService.class).onBind(bind));
		// The first check ran on a plugin set up before the mapping existed. Destroying the web
		// view and asking for the plugin again lets it bind, and idling the main looper delivers
		// the connection.
		appView().handleDestroy();
		appView().getPlugin("NSMeapSSOPlugin");
		shadowOf(Looper.getMainLooper()).idle();

		// setParma sends no answer, so the wait runs out and returns null.
		assertNull(answer(send("NSMeapSSOPlugin", "setParma", "[\"app\",\"mbank\"]"), 100));
		// The check answers 1 before any login, 0 once startOnLineLogin has issued a 36-character
		// ticket, and 1 again after logout.
		assertEquals(ok("1"), call("NSMeapSSOPlugin", "checkSSOLogin", "[]"));
		assertEquals(ok("\"app=mbank\""), call("NSMeapSSOPlugin", "getParma", "[]"));
		String ticket = (String) message(call("NSMeapSSOPlugin", "startOnLineLogin", "[]"));
		assertEquals(36, ticket.length());
		assertEquals(ok("0"), call("NSMeapSSOPlugin", "checkSSOLogin", "[]"));
		assertEquals(ok("0"), call("NSMeapSSOPlugin", "logout", "[]"));
		assertEquals(ok("1"), call("NSMeapSSOPlugin", "checkSSOLogin", "[]"));
	}
}
