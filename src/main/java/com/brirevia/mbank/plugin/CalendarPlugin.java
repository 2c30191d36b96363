/*
 * Calendar bridge for page scripts. showCalendar parses the callback name, parameter and date from
 * JSON and substitutes today when the date doesn't start as yyyy-MM-dd. It then shows, on the UI
 * thread, a CalendarView kept in a field across calls.
 */
package com.brirevia.mbank.plugin;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinevik.android.view.calendar.dialog.CalendarView;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 网页日历（CalendarJs）：参数 {"callback":"fn","param":"p","date":"yyyy-MM-dd"}，
 * 选中日期后执行 javascript:fn('p','yyyy-MM-dd')
 */
public class CalendarPlugin {

	private final Activity activity;
	private final WebView webView;
	private CalendarView calendarView;

	public CalendarPlugin(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@JavascriptInterface
	public void showCalendar(String json) {
		// Empty defaults let malformed JSON still open the calendar, with today's date and an
		// empty callback.
		String method = "";
		String param = "";
		String date = "";
		try {
			JSONObject params = new JSONObject(json);
			method = params.optString("callback");
			param = params.optString("param");
			date = params.optString("date");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the digit layout is checked, not the calendar: anything starting with four digits,
		// dash, two digits, dash, two digits passes, trailing text included. Today is formatted
		// with Locale.US to keep ASCII digits.
		if (!date.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		}
		final String jsMethod = method, jsObject = param, selected = date;
		// Bridge calls arrive off the main thread, so view work is moved with runOnUiThread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 第一次打开时建立日历，之后刷新同一个日历
				boolean refresh = calendarView != null;
				if (!refresh) {
					calendarView = new CalendarView(activity);
				}
				calendarView.show(refresh, webView, jsObject, jsMethod, selected);
			}
		});
	}
}
