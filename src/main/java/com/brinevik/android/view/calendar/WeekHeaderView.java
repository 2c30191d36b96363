/*
 * A header cell of fixed 50 px height that recomputes its bounds on every draw. It hands the
 * painting to DrawWeekHeader, which reads paint, bounds, dayIndex and selfView directly.
 */
package com.brinevik.android.view.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

@SuppressLint("ViewConstructor")
public final class WeekHeaderView extends View {
    Paint paint = new Paint();
    RectF bounds = new RectF();

    int dayIndex = -1;

    private Activity activity;

    WeekHeaderView selfView;

    /**
     * The int parameter becomes the layout width; the height is always 50 px.
     */
    public WeekHeaderView(Activity act, int layoutWeight) {
        super(act);
        this.activity = act;
        this.selfView = this;
        setLayoutParams(new LinearLayout.LayoutParams(layoutWeight, 50));
    }

    public final void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    @Override
    protected final void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);

        this.bounds.set(0.0F, 0.0F, getWidth(), getHeight());
        this.bounds.inset(0.0F, 0.0F);
        // onDraw runs on the UI thread, so runOnUiThread runs the drawing at once while the canvas
        // is still valid.
        this.activity.runOnUiThread(new DrawWeekHeader(this, paramCanvas));
    }
}
