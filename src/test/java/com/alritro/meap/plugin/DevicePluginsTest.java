/*
 * Drives the card reader, registration, task timer and IP config plugins through the bridge and
 * checks each answer and its side effect. The registration and IP tests change shared static state
 * (the server's device list, the NSMeapSdk URLs, AppConfig.serviceAddress) and put it back
 * afterwards, so later tests see the earlier values.
 */
package com.alritro.meap.plugin;

import static org.junit.Assert.assertEquals;

import com.alritro.meap.cordova.BridgeTestBase;
import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.net.NetTestSupport;
import com.brirevia.mbank.activity.IPSettingsActivity;
import com.brirevia.mbank.application.MyApplication;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.SharedPrefs;

import java.util.Arrays;

import meapserver.MeapServer;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Card reader, timer, registration and IP settings, as the page calls them. */
public class DevicePluginsTest extends BridgeTestBase {

	@Test
	public void cardReaderAnswersThatNoReaderIsAttached() {
		// With no reader hardware, both actions answer an error.
		assertEquals(error("\"connect fail\""), call("NSMeapCardMatePlugin", "connectingTest", ""));
		assertEquals(error("\"no card reader attached\""), call("NSMeapCardMatePlugin", "swipeCard", ""));
	}

	@Test
	public void registerToServerRegistersTheDeviceByTheGivenType() throws Exception {
		MeapServer server = NetTestSupport.server();
		// Counting devices before the call keeps the check independent of devices left behind by
		// other tests.
		int devices = server.devices.size();
		try {
			assertEquals(ok("\"注册成功\""), call("NSMeapRegisterPlugin", "registerToServer", "[" + NSMeapSdk.TYPE_INNER + "]"));
			assertEquals(devices + 1, server.devices.size());
		} finally {
			// NSMeapSdk.isExitRegiest() and NetTestSupport.reset() run in finally, so they run
			// even when an assertion above fails.
			NSMeapSdk.isExitRegiest();
			NetTestSupport.reset();
		}
	}

	@Test
	public void taskTimerAnswersOnceAfterTheSeconds() {
		// The seconds must be passed bare: the JSON array "[1]" is refused with error 0, while "1"
		// answers ok 1 after about one second (900 ms allows slack).
		assertEquals(error("0"), call("NSMeapTaskTimerPlugin", "start", "[1]"));
		long start = System.currentTimeMillis();
		assertEquals(ok("1"), call("NSMeapTaskTimerPlugin", "start", "1"));
		assertEquals(true, System.currentTimeMillis() - start >= 900);
	}

	@Test
	public void taskTimerAnswersTheSameDelayAgain() {
		// Starting the same delay twice answers each time.
		assertEquals(ok("1"), call("NSMeapTaskTimerPlugin", "start", "1"));
		assertEquals(ok("1"), call("NSMeapTaskTimerPlugin", "start", "1"));
	}

	@Test
	@Config(application = MyApplication.class)
	public void configIpAppliesTheAddressAsTheIpSettingsScreenDoes() {
		// Keeps the current URLs and service address so they can be put back after configIP
		// overwrites them.
		String url = AppConfig.localServer + "/config-ip/service.jws", http = NSMeapSdk.HTTP_URL, https = NSMeapSdk.HTTPS_URL, id = AppConfig.serviceAddress;
		assertEquals(ok("0"), call("NSMeapConfigIpPlugin", "configIP", url));
		// configIP must write the address into four places: both SDK URLs, the app config and the
		// saved preference, which are the ones the IP settings screen uses.
		assertEquals(Arrays.asList(url, url, url, url), Arrays.asList(NSMeapSdk.HTTP_URL, NSMeapSdk.HTTPS_URL, AppConfig.serviceAddress,
				SharedPrefs.getString(IPSettingsActivity.serviceAddressKey)));
		// Puts back the saved addresses so later tests talk to the earlier server.
		NSMeapSdk.HTTP_URL = http;
		NSMeapSdk.HTTPS_URL = https;
		AppConfig.serviceAddress = id;
	}

	@Test
	public void registerAndConfigIpAnswer() {
		// Missing the type argument gives status 8; only the leading flag and status are compared.
		assertEquals("false,8,", call("NSMeapRegisterPlugin", "registerToServer", "[]").substring(0, 8));
		// An unknown action answers status 7 with INVALID_ACTION.
		assertEquals("false,7,[\"INVALID_ACTION\"],false);", call("NSMeapRegisterPlugin", "other", "[]"));
		// An empty address is refused with error 1.
		assertEquals(error("1"), call("NSMeapConfigIpPlugin", "configIP", ""));
	}
}
