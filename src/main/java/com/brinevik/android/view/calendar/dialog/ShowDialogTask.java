/*
 * Runnable posted by show that makes the calendar content visible again, undoing
 * DismissDialogTask's GONE, and then shows the dialog.
 */
package com.brinevik.android.view.calendar.dialog;

import android.view.View;

final class ShowDialogTask implements Runnable {
	final CalendarView calendarView;

	ShowDialogTask(CalendarView calendarView) {
		this.calendarView = calendarView;
	}

	@Override
	public final void run() {
		calendarView.contentView.setVisibility(View.VISIBLE);
		calendarView.dialog.show();
	}
}
