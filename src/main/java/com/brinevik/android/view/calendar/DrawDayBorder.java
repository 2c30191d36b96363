/*
 * Strokes the outline of a CalendarDayView's inset rectangle onto the canvas it is given, picking
 * the border colour resource by whether the day belongs to the shown month. It must run while that
 * canvas is being drawn, as CalendarDayView.onDraw arranges.
 */
package com.brinevik.android.view.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevik.basic.R;

final class DrawDayBorder
        implements Runnable {
    final CalendarDayView dayView;
    private final Canvas canvas;

    DrawDayBorder(CalendarDayView paramDayView, Canvas paramCanvas) {
        this.dayView = paramDayView;
        this.canvas = paramCanvas;
    }

    @Override
    public final void run() {
        Paint p = new Paint();
        if (this.dayView.currentMonth)
            p.setColor(this.dayView.getResources().getColor(R.color.currentmonth_biankuang));
        else {
            p.setColor(this.dayView.getResources().getColor(R.color.othermonth_biankuang));
        }
        // STROKE with the default zero width draws a hairline over the already filled rectangle.
        p.setStyle(Paint.Style.STROKE);
        this.canvas.drawRect(this.dayView.bounds, p);
    }

}
