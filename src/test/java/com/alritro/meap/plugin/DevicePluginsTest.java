package com.alritro.meap.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alritro.meap.cordova.BridgeTestBase;
import com.alritro.meap.widget.map.NSmeapMapActivity;

import org.junit.Test;

/** Card reader and map, as the page calls them. */
public class DevicePluginsTest extends BridgeTestBase {

	@Test
	public void cardReaderAnswersThatNoReaderIsAttached() {
		assertEquals(error("\"connect fail\""), call("NSMeapCardMatePlugin", "connectingTest", ""));
		assertEquals(error("\"no card reader attached\""), call("NSMeapCardMatePlugin", "swipeCard", ""));
	}

	@Test
	public void mapActionOpensTheMapScreen() {
		assertEquals(null, answer(send("NSMeapMapPlugin", "map", "[]"), 100));
		assertEquals(NSmeapMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
