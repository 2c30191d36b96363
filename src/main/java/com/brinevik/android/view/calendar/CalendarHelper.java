package com.brinevik.android.view.calendar;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Shared state and helpers of the calendar dialog: sizes, colours loaded from resources, the month
 * paging offset and the selected day.
 */
public final class CalendarHelper {
    public static int screenWidth = 0;
    public static int cellWidth = 0;
    /** Months paged away from the shown date; the month buttons keep it within -11..11. */
    public static int monthOffset = 0;
    public static long selectedTimeMillis = 0;
    public static final long ANIMATION_DURATION = 500;

    public static int weekBgColor;
    public static int dayBgColor;
    public static int holidayBgColor;
    public static int otherMonthTextColor;
    public static int currentMonthTextColor;
    public static int todayBgColor;
    public static int specialReminderColor;
    public static int commonReminderColor;
    public static int weekFontColor;

    public static LinearLayout createLayout(int orientation, Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(orientation);
        return layout;
    }

    /**
     * month is 1..12.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * A calendar on the current time whose weeks start on Monday.
     */
    public static Calendar newCalendar() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        return c;
    }
}
