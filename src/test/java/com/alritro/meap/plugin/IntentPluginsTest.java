/*
 * Checks plugins that start another screen. Each call is made through the bridge, then the intent
 * the activity started is read from the Robolectric shadow and its action, data and extras are
 * compared. The chart and map screens are also built from those intents to show they start. A
 * small content provider registered under the authority "gallery" answers a file path for a picked
 * picture, so the image plugin's result path can be checked.
 */
package com.alritro.meap.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alritro.meap.cordova.BridgeTestBase;
import com.alritro.meap.widget.chart.NSMeapChartActivity;
import com.alritro.meap.widget.map.NSmeapMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Plugins that hand the page's request to another screen, as the page calls them. */
public class IntentPluginsTest extends BridgeTestBase {

	/**
	 * Pops the next activity the test activity started, or null when none was started.
	 */
	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void telAndSmsOpenDialerAndComposer() {
		assertEquals(ok("\"CallTelPhone Success!\""), call("NSMeapTelPlugin", "callPhone", "[\"10086\"]"));
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in.
		assertEquals("tel:10086", dial.getDataString());
		// With no number, the call answers the failure message.
		assertEquals(error("\"CallTelPhone failed!\""), call("NSMeapTelPlugin", "callPhone", "[]"));

		assertEquals(ok("\"SendMessage success!\""),
				call("NSMeapSmsPlugin", "sendMessage", "[{\"toRecipients\":\"10086\",\"body\":\"hi\"}]"));
		Intent sms = started();
		// The recipient becomes the smsto: URI and the body goes in the sms_body extra; a message
		// without a recipient fails.
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("hi", sms.getStringExtra("sms_body"));
		assertEquals(error("\"Failed to send message!\""), call("NSMeapSmsPlugin", "sendMessage", "[{\"body\":\"hi\"}]"));
		// An unknown action answers status 7 with INVALID_ACTION.
		assertEquals("false,7,[\"INVALID_ACTION\"],false);", call("NSMeapSmsPlugin", "send", "[]"));
	}

	@Test
	public void chartOpensTheChartWithTheParsedSeries() {
		// The arguments are the type, the separator and the series; "1;2.5;3" split on ";" gives
		// the doubles 1, 2.5 and 3 in the data extra.
		assertEquals(ok("\"打开图表Activity成功,类型为 line\""), call("NSMeapChartPlugin", "show", "[\"line\",\";\",\"1;2.5;3\"]"));
		Intent chart = started();
		assertEquals(NSMeapChartActivity.class.getName(), chart.getComponent().getClassName());
		assertArrayEquals(new double[] { 1, 2.5, 3 }, chart.getDoubleArrayExtra("data"), 0);
		// Building and setting up the chart screen from the started intent checks that the screen
		// can start from that intent.
		Robolectric.buildActivity(NSMeapChartActivity.class, chart).setup();

		// A value that is not a number fails parsing, and no screen is started.
		assertEquals(error("\"数据解析失败: 1,x\""), call("NSMeapChartPlugin", "show", "[\"bar\",\",\",\"1,x\"]"));
		assertNull(started());
		// The plugin answers the error, then returns false: the call's one answer is the error.
		assertEquals(error("\"参数个数不对，例子： [\\\"bar\\\",\\\",\\\",\\\"1,2,3,4,5\\\"]\""), call("NSMeapChartPlugin", "show", "[\"bar\"]"));
	}

	@Test
	public void mapActionOpensTheMapScreen() {
		// The map action answers nothing within 100 ms; its effect is starting the map screen.
		assertNull(answer(send("NSMeapMapPlugin", "map", "[]"), 100));
		Intent map = started();
		assertEquals(NSmeapMapActivity.class.getName(), map.getComponent().getClassName());
		Robolectric.buildActivity(NSmeapMapActivity.class, map).setup();
	}

	/** The gallery's content provider, answering the picture's file path. */
	public static class Gallery extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { "/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Reports the provider as ready; the other operations below do nothing.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickedPictureGoesBackToThePluginThatAsked() throws Exception {
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		String id = send("NSMeapGetImagePlugin", "getImage", "[]");
		// The plugin starts a pick for result; replying to that same intent routes the result to
		// the plugin that asked.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/7")));
		assertEquals("/sdcard/DCIM/7.jpg", message(answer(id, 1000)));

		// A cancelled pick answers nothing.
		id = send("NSMeapGetImagePlugin", "getImage", "[]");
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(answer(id, 100));
	}
}
