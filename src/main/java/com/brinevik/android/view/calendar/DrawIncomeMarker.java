/*
 * Draws a filled dot of radius 4 in the income colour onto a CalendarDayView's canvas, positioned
 * from the view's current bounds.
 */
package com.brinevik.android.view.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevik.basic.R;

final class DrawIncomeMarker
        implements Runnable {
    final CalendarDayView dayView;
    private final Canvas canvas;

    DrawIncomeMarker(CalendarDayView paramDayView, Canvas paramCanvas) {
        this.dayView = paramDayView;
        this.canvas = paramCanvas;
    }

    @Override
    public final void run() {
        Paint localPaint = new Paint();

        localPaint.setColor(this.dayView.getResources().getColor(R.color.moneyin));

        localPaint.setStyle(Paint.Style.FILL);

        // Uses two fifths of bounds.right, left of the expense dot on the same row: bounds
        // (10,10)-(90,70) give (36, 56).
        this.canvas.drawCircle(this.dayView.bounds.right * 2.0F / 5.0F, this.dayView.bounds.bottom * 4.0F / 5.0F, 4.0F, localPaint);
    }
}
