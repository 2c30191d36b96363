/*
 * Handler bound to the looper of the thread that creates CalendarView. Any message, whatever its
 * what value, redraws the grid through refreshDays, so callers queue a redraw instead of running
 * it inline.
 */
package com.brinevik.android.view.calendar.dialog;

import android.os.Handler;
import android.os.Message;

import com.brinevik.android.view.finacncialcalendar.vo.CalendarViewListVo;

import java.util.ArrayList;

final class RefreshHandler extends Handler {
	final CalendarView calendarView;

	RefreshHandler(CalendarView calendarView) {
		this.calendarView = calendarView;
	}

	@Override
	public final void handleMessage(Message msg) {
		CalendarView calendarView = this.calendarView;
		ArrayList<CalendarViewListVo> listVos = this.calendarView.listVos;
		calendarView.refreshDays();
	}
}
