/*
 * Runnable posted after a day click. It hides the calendar content and dismisses the dialog;
 * ShowDialogTask makes the content visible again.
 */
package com.brinevik.android.view.calendar.dialog;

import android.view.View;

final class DismissDialogTask implements Runnable {
	final CalendarView calendarView;

	DismissDialogTask(CalendarView calendarView) {
		this.calendarView = calendarView;
	}

	@Override
	public final void run() {
		calendarView.contentView.setVisibility(View.GONE);
		calendarView.dialog.dismiss();

	}
}
