/*
 * Builds a banner from ViewFlow and CircleFlowIndicator over an adapter whose count is
 * Integer.MAX_VALUE and whose view at position p shows pictures[p % 3]. Starting at 3000, a
 * multiple of 3, shows the first picture with room to move far in both directions. The test lets
 * the auto-flow timer step once, swipes one step forward, lets the timer step again, and finally
 * taps. The timer and the swipe move the same selected position, so each step builds on the one
 * before.
 */
package com.brinevik.android.view.viewflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the home page's banner: an endless adapter over three pictures, flowing by itself. */
@RunWith(RobolectricTestRunner.class)
public class ViewFlowTest {

    @Test
    public void bannerFlowsOnTimerSwipesAndReportsTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] pictures = {"a", "b", "c"};
        BaseAdapter adapter = new BaseAdapter() {
            public int getCount() { return Integer.MAX_VALUE; }
            public Object getItem(int p) { return p; }
            public long getItemId(int p) { return p; }
            public View getView(int p, View convert, ViewGroup parent) {
                // Reuses the recycled view when one is given, so only its text changes.
                TextView v = convert != null ? (TextView) convert : new TextView(parent.getContext());
                v.setText(pictures[p % pictures.length]);
                return v;
            }
        };
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ViewFlow flow = new ViewFlow(activity);
        CircleFlowIndicator indic = new CircleFlowIndicator(activity);
        root.addView(flow, new LinearLayout.LayoutParams(300, 100));
        root.addView(indic);
        activity.setContentView(root);

        flow.setAdapter(adapter);
        // Three views are buffered on each side of the selected one, which makes seven children.
        flow.setSideBuffer(pictures.length);
        flow.setFlowIndicator(indic);
        flow.prepareAutoFlowTimer();
        flow.setSelection(3000);
        flow.startAutoFlowTimer();
        flow.prepareAutoFlowTimer(); // the home page sets the banner up twice
        flow.startAutoFlowTimer();
        final List<Integer> taps = new ArrayList<Integer>();
        flow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                taps.add(position);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", ((TextView) flow.getSelectedView()).getText().toString());
        assertEquals(7, flow.getChildCount());

        // 3700 ms covers one timer step, so even after the doubled setup the selection moves
        // exactly once, from 3000 to 3001, which shows picture b.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));
        assertEquals(3001, flow.getSelectedItemPosition());
        assertEquals("b", ((TextView) flow.getSelectedView()).getText().toString());

        long t = SystemClock.uptimeMillis();
        flow.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        flow.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 50, 0));
        // A 150-pixel swipe to the left over 100 ms moves forward one position.
        flow.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(3002, flow.getSelectedItemPosition());
        // The timer keeps running after the swipe and moves one more step within 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(3003, flow.getSelectedItemPosition());

        t = SystemClock.uptimeMillis();
        flow.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // A one-pixel move between DOWN and UP still counts as a tap and reports the selected
        // position, 3003.
        flow.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 101, 50, 0));
        assertEquals("[3003]", taps.toString());
    }
}
