/*
 * Calls the picker and screen-size plugins through the bridge and answers their dialogs the way a
 * user would. send returns a call id without waiting. A helper then finds the dialog the plugin
 * just showed, sets a value and clicks the positive button. answer waits for the reply under that
 * id.
 */
package com.alritro.meap.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.alritro.meap.cordova.BridgeTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Date and time pickers and the screen size, as the page calls them. */
public class UiPluginsTest extends BridgeTestBase {

	/**
	 * Months are zero-based here, as DatePickerDialog expects, so month 0 is January.
	 */
	private static void pickDate(int y, int m, int d) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(y, m, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void pickTime(int h, int m) {
		// In date_time mode the time dialog appears only after the date is confirmed, so the
		// looper is idled first to let it be shown.
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(h, m);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void datePickerAnswersInEachMode() {
		String id = send("NSMeapDatePickerPlugin", "date", "[]");
		pickDate(2024, 0, 15);
		// Month 0 comes back as 1, and no part of the answer is zero-padded.
		assertEquals(ok("\"2024-1-15\""), answer(id, 1000));

		id = send("NSMeapDatePickerPlugin", "time", "[]");
		pickTime(9, 5);
		assertEquals(ok("\"9:5\""), answer(id, 1000));

		id = send("NSMeapDatePickerPlugin", "date_time", "[]");
		pickDate(2023, 11, 31);
		pickTime(23, 59);
		// Date and time are joined by two spaces, and month 11 comes back as 12.
		assertEquals(ok("\"2023-12-31  23:59\""), answer(id, 1000));

		// An unknown action fails at once with this message instead of opening a dialog.
		assertEquals(error("\"Invalidate action\""), call("NSMeapDatePickerPlugin", "week", "[]"));
	}

	@Test
	public void datePickerAnswersHourAndMinute() {
		String id = send("NSMeapDatePickerPlugin", "hour_Minute", "[]");
		pickTime(7, 30);
		assertEquals(ok("\"7:30\""), answer(id, 1000));
	}

	@Test
	public void screenResolutionGivesDpiAndPixelSize() throws Exception {
		JSONObject json = new JSONObject((String) message(call("NSMeapScreenResolutionPlugin", "get", "[]")));
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The JSON keys pi, rw and rh carry the density in dpi, the width in pixels and the height
		// in pixels.
		assertEquals(dm.densityDpi, json.getInt("pi"));
		assertEquals(dm.widthPixels, json.getInt("rw"));
		assertEquals(dm.heightPixels, json.getInt("rh"));
	}
}
