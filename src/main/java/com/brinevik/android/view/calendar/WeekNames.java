/*
 * Static table of weekday labels at indexes 1 to 7, plus a step function over those indexes.
 */
package com.brinevik.android.view.calendar;

public final class WeekNames {
    private static final String[] WEEK_NAMES = {null, "周日", "周一",
            "周二", "周三", "周四", "周五", "周六", null, null};

    public static String getWeekName(int paramInt) {
        return WEEK_NAMES[paramInt];
    }

    /**
     * Adds two and wraps any result above 7 to 1: 5 gives 7, while 6 and 7 both give 1.
     */
    public static int nextWeekday(int paramInt) {
        paramInt += 2;
        if (paramInt > 7)
            paramInt = 1;
        return paramInt;
    }
}
