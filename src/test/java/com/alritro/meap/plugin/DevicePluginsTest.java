package com.alritro.meap.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alritro.meap.cordova.BridgeTestBase;

import org.junit.Test;

/** Card reader, timer, registration and IP settings, as the page calls them. */
public class DevicePluginsTest extends BridgeTestBase {

	@Test
	public void cardReaderAnswersThatNoReaderIsAttached() {
		assertEquals(error("\"connect fail\""), call("NSMeapCardMatePlugin", "connectingTest", ""));
		assertEquals(error("\"no card reader attached\""), call("NSMeapCardMatePlugin", "swipeCard", ""));
	}

	@Test
	public void taskTimerAnswersOnceAfterTheSeconds() {
		assertEquals(error("0"), call("NSMeapTaskTimerPlugin", "start", "[1]"));
		long start = System.currentTimeMillis();
		assertEquals(ok("1"), call("NSMeapTaskTimerPlugin", "start", "1"));
		assertEquals(true, System.currentTimeMillis() - start >= 900);
	}

	@Test
	public void taskTimerAnswersTheSameDelayAgain() {
		assertEquals(ok("1"), call("NSMeapTaskTimerPlugin", "start", "1"));
		assertEquals(ok("1"), call("NSMeapTaskTimerPlugin", "start", "1"));
	}

	@Test
	public void registerAndConfigIpAnswer() {
		assertEquals(ok("\"\""), call("NSMeapRegisterPlugin", "registerToServer", "[1]"));
		assertEquals("false,8,", call("NSMeapRegisterPlugin", "registerToServer", "[]").substring(0, 8));
		assertNull(answer(send("NSMeapRegisterPlugin", "other", "[]"), 100));
		assertEquals(ok("0"), call("NSMeapConfigIpPlugin", "configIP", "127.0.0.1"));
		assertEquals(error("1"), call("NSMeapConfigIpPlugin", "configIP", ""));
	}
}
