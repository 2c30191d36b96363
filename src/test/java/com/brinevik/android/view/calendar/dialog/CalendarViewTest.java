/*
 * Shows the calendar dialog for a web page, taps day cells, pages through months and checks the
 * JavaScript call the page receives. A tap on a day loads a javascript: URL with the tag and a
 * yyyy-MM-dd date into the WebView, then closes the dialog. Paging stops eleven months either side
 * of the starting month. CalendarHelper.monthOffset is static, so the first test zeroes it. The
 * second test shows that a new calendar pages from its own date even after an earlier one reached
 * the limit.
 */
package com.brinevik.android.view.calendar.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinevik.android.view.calendar.CalendarDayView;
import com.brinevik.android.view.calendar.CalendarHelper;
import com.brinevik.basic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The test Activity and WebView play the web page that opens the calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    /**
     * Walks the view tree depth-first and collects the day cells in layout order, so a list index
     * matches a grid position.
     */
    private static void collect(View v, List<CalendarDayView> out) {
        if (v instanceof CalendarDayView) out.add((CalendarDayView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mondayGridTapCallsPageAndPagingStopsAtElevenMonths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(activity);
        // This static field may have been moved by an earlier test. Zeroing it makes the title
        // start on the given month.
        CalendarHelper.monthOffset = 0;
        CalendarView calendar = new CalendarView(activity);
        // The arguments are false, the page, the tag fund, the JavaScript function name and the
        // start date. The title then shows the year and an unpadded month.
        calendar.show(false, page, "fund", "onPickDate", "2024-03-15");
        idle();
        assertTrue(calendar.dialog.isShowing());
        TextView title = (TextView) calendar.contentView.findViewById(R.id.Top_Date);
        assertEquals("2024-3", title.getText().toString());

        List<CalendarDayView> cells = new ArrayList<CalendarDayView>();
        collect(calendar.contentView, cells);
        // Six rows of seven days make 42 cells.
        assertEquals(42, cells.size());
        // 1 March 2024 is a Friday: the grid starts on Monday 26 February, so 5 March is cell 8.
        long t = SystemClock.uptimeMillis();
        // An UP event on its own is enough to count as a tap on the cell.
        cells.get(8).onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertEquals("javascript:onPickDate('fund','2024-03-05')", shadowOf(page).getLastLoadedUrl());
        assertFalse(calendar.dialog.isShowing());

        View next = calendar.contentView.findViewById(R.id.btn_next_month);
        View pre = calendar.contentView.findViewById(R.id.btn_pre_month);
        // Thirteen clicks forward stop after eleven months: 2024-3 plus 11 months is 2025-2.
        for (int i = 0; i < 13; i++) next.performClick();
        assertEquals("2025-2", title.getText().toString());
        // Thirty clicks back stop at 2024-3 minus 11 months, which is 2023-4.
        for (int i = 0; i < 30; i++) pre.performClick();
        assertEquals("2023-4", title.getText().toString());
        idle();
        cells.get(0).onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // 1 April 2023 is a Saturday, so the Monday-first grid starts on 27 March, the date in
        // cell 0.
        assertEquals("javascript:onPickDate('fund','2023-03-27')", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aNewCalendarPagesBackAfterAnEarlierOneReachedItsLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView first = new CalendarView(activity);
        first.show(false, new WebView(activity), "fund", "onPickDate", "2024-03-15");
        // Eleven clicks back put the first calendar at its lower limit.
        for (int i = 0; i < 11; i++) first.contentView.findViewById(R.id.btn_pre_month).performClick();
        CalendarView next = new CalendarView(activity);
        next.show(false, new WebView(activity), "loan", "onPickDate", "2024-03-15");
        next.contentView.findViewById(R.id.btn_pre_month).performClick();
        // A new show pages from its own date, so one click back from 2024-3 reaches 2024-2.
        assertEquals("2024-2", ((TextView) next.contentView.findViewById(R.id.Top_Date)).getText().toString());
    }
}
