/*
 * Handler for the previous-month button, mirroring NextMonthListener. It moves back one month,
 * wrapping January to December of the previous year, clears the selection and redraws through
 * refreshHandler.
 */
package com.brinevik.android.view.calendar.dialog;

import android.view.View;

import com.brinevik.android.view.calendar.CalendarHelper;

import java.util.Calendar;

final class PreMonthListener implements View.OnClickListener {
	final CalendarView calendarView;

	PreMonthListener(CalendarView calendarView) {
		this.calendarView = calendarView;
	}

	@Override
	public final void onClick(View v) {
		CalendarView calendarView = this.calendarView;
		int offset = Math.abs(CalendarHelper.monthOffset);
		// Backward paging stops at offset -11: at -10 the click passes and the offset becomes -11,
		// and -11 is then refused.
		if (CalendarHelper.monthOffset >= 0 || offset < 11) // 限制向前翻动的月数
		{
			--CalendarHelper.monthOffset;
			calendarView.selectedCalendar.setTimeInMillis(0);
			calendarView.month -= 1;
			if (calendarView.month == -1) {
				calendarView.month = 11;
				calendarView.year -= 1;
			}
			calendarView.calendar.set(Calendar.DATE, 1);
			calendarView.calendar.set(Calendar.MONTH, calendarView.month);
			calendarView.calendar.set(Calendar.YEAR, calendarView.year);

			// This also clears the time fields, including milliseconds, which updateMonth leaves
			// as they are.
			calendarView.calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendarView.calendar.set(Calendar.MINUTE, 0);
			calendarView.calendar.set(Calendar.SECOND, 0);
			calendarView.calendar.set(Calendar.MILLISECOND, 0);

			calendarView.updateMonth();
			calendarView.refreshHandler.sendEmptyMessage(0);
		}
	}
}
