package com.brinevik.android.view.calendar.dialog;

import com.brinevik.android.view.calendar.DayClickListener;

final class DateClickCallback implements DayClickListener {// 日历点击事件

	private String date;

	final CalendarView calendarView;

	/**
	 * Constructor of callback handler for date clicks
	 * 
	 * @param date
	 *            Date associated with this click listener instance
	 */
	public DateClickCallback(CalendarView calendarView, String date) {
		this.calendarView = calendarView;
		this.date = date;
	}

	@Override
	public final void onDayClick() {

		// Calls the page function as jsMethod('jsObject','date'). The date always has the
		// yyyy-MM-dd form built in refreshDays.
		String jsString = "javascript:" + calendarView.jsMethod + "('" + calendarView.jsObject + "','" + date + "')";
		calendarView.webView.loadUrl(jsString);

		// Dismissal is posted, so it runs after this click has finished.
		calendarView.handler.post(new DismissDialogTask(calendarView));
	}
}
