/*
 * Handler for the next-month button. It moves the shown month forward by one, wrapping December to
 * January of the next year, clears the selection and redraws through refreshHandler, within a
 * limit on CalendarHelper.monthOffset.
 */
package com.brinevik.android.view.calendar.dialog;

import android.view.View;

import com.brinevik.android.view.calendar.CalendarHelper;

import java.util.Calendar;

final class NextMonthListener implements View.OnClickListener {
	final CalendarView calendarView;

	NextMonthListener(CalendarView calendarView) {
		this.calendarView = calendarView;
	}

	@Override
	public final void onClick(View v) {
		CalendarView calendarView = this.calendarView;
		int offset = Math.abs(CalendarHelper.monthOffset);
		// Forward paging stops at offset 11: at 10 the click passes and the offset becomes 11, and
		// then 11 is refused. show resets the offset to 0.
		if (CalendarHelper.monthOffset <= 0 || offset < 11) {// 限制向后翻动的月数
			++CalendarHelper.monthOffset;
			calendarView.selectedCalendar.setTimeInMillis(0);
			calendarView.month += 1;
			if (calendarView.month == 12) {
				calendarView.month = 0;
				calendarView.year += 1;
			}
			// The day is set to 1 before the month, because calendar still points at the grid
			// start, whose day could otherwise roll the month.
			calendarView.calendar.set(Calendar.DATE, 1);
			calendarView.calendar.set(Calendar.MONTH, calendarView.month);
			calendarView.calendar.set(Calendar.YEAR, calendarView.year);
			calendarView.updateMonth();
			calendarView.refreshHandler.sendEmptyMessage(0);
		}
	}
}
