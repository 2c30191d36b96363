/*
 * A single no-argument callback fired when a day cell is clicked.
 */
package com.brinevik.android.view.calendar;

public abstract interface DayClickListener {
    public abstract void onDayClick();
}
