/*
 * Paints one weekday header cell. It fills the header view's bounds with the background colour,
 * then draws the label for dayIndex centred in the cell. All drawing uses the WeekHeaderView's own
 * Paint, so the text settings stay on that Paint between draws.
 */
package com.brinevik.android.view.calendar;

import android.graphics.Canvas;

final class DrawWeekHeader
        implements Runnable {
    final WeekHeaderView headerView;
    private final Canvas canvas;

    DrawWeekHeader(WeekHeaderView paramHeaderView, Canvas canvas) {
        this.headerView = paramHeaderView;
        this.canvas = canvas;
    }

    @Override
    public final void run() {
        this.headerView.paint.setColor(CalendarHelper.weekBgColor);

        this.canvas.drawRect(this.headerView.bounds, this.headerView.paint);


        this.headerView.paint.setTypeface(null);
        this.headerView.paint.setTextSize(24.0F);
        this.headerView.paint.setAntiAlias(true);
        this.headerView.paint.setFakeBoldText(true);
        this.headerView.paint.setColor(CalendarHelper.weekFontColor);
        // dayIndex must be between 1 and 7 here. The default -1 is outside the array, and 0, 8 and
        // 9 give a null label.
        String localString = WeekNames.getWeekName(this.headerView.dayIndex);
        // Centres the label horizontally as in CalendarDayView: a cell 60 px wide with a label 48
        // px wide gives 0 + 30 - 24 = 6.
        int i = (int) this.headerView.bounds.left + ((int) this.headerView.bounds.width() >> 1) - ((int) this.headerView.paint.measureText(localString) >> 1);

        // text height is ascent plus descent of the current paint
        int j = (int) (this.headerView.selfView.getHeight() - (this.headerView.selfView.getHeight() - (int) (-this.headerView.paint.ascent() + this.headerView.paint.descent())) / 2 - this.headerView.paint.getFontMetrics().bottom);

        this.canvas.drawText(localString, i, j, this.headerView.paint);
    }
}
