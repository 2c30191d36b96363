/*
 * Native date picker driven from page script. init stores the activity, WebView and callback and
 * presets the Calendar from the JSON date. It then posts this object to the UI thread, where run
 * opens a DatePickerDialog on that date. onDateSet formats the chosen date and runs
 * javascript:callback('yyyy-MM-dd') on the WebView. run and onDateSet rely on the fields init
 * sets, so init must come first.
 */
package com.brirevia.mbank.plugin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.webkit.WebView;
import android.widget.DatePicker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;

/**
 * 原生日期选择：参数 {"callback":"fn","date":"yyyy-MM-dd"}，选定后执行 javascript:fn('yyyy-MM-dd')
 */
public class NativeDatePicker implements DatePickerDialog.OnDateSetListener, Runnable {

	private Activity activity;
	private WebView webView;
	private String callback = "";
	/**
	 * Starts at the current time, so a missing or unparsable date opens the dialog on today.
	 */
	private final Calendar date = Calendar.getInstance();

	public NativeDatePicker() {
	}

	public void init(Activity activity, WebView webView, String json) {
		this.activity = activity;
		this.webView = webView;
		try {
			JSONObject params = new JSONObject(json);
			callback = params.optString("callback");
			String[] ymd = params.optString("date").split("-");
			if (ymd.length == 3) {
				// All three parts are parsed before set runs, so one bad part leaves the date
				// untouched. The string month is 1-based and Calendar's 0-based, e.g. "03" becomes
				// 2. Calendar is lenient by default, so out-of-range parts roll over rather than
				// fail.
				date.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// 由网页线程调用，对话框须在主线程显示
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		new DatePickerDialog(activity, this, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// month + 1 undoes the 0-based month with zero padding, e.g. month 0 and day 5 give
		// "-01-05" after the year.
		final String url = "javascript:" + callback + "('"
				+ String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth) + "')";
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}
}
