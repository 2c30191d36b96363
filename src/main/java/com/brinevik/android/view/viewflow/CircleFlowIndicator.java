/*
 * Draws one dot per page of the attached ViewFlow, painting the current one with the active paint.
 * ViewFlow supplies the count through getDotCount and the position through onSwitched. With no
 * ViewFlow the count is zero, so the view measures to its padding and draws nothing. Each dot
 * takes a slot four radii wide, and the row is centred horizontally.
 */
package com.brinevik.android.view.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brinevik.basic.R;

/**
 * A row of dots under a ViewFlow: one per page, the selected page's dot in the active colour.
 */
public class CircleFlowIndicator extends View {
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewFlow viewFlow;
    private int current;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        activePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
        inactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x88FFFFFF));
        // The default radius is 4 dp, turned into pixels with the screen density.
        radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
        a.recycle();
    }

    void setViewFlow(ViewFlow flow) {
        viewFlow = flow;
        requestLayout();
        invalidate();
    }

    /** The ViewFlow reports its selected adapter position here. */
    void onSwitched(int position) {
        int count = viewFlow == null ? 0 : viewFlow.getDotCount();
        // Wraps the position into the dot range, so with an endless adapter and 3 dots position 7
        // lights dot 1.
        current = count == 0 ? 0 : position % count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = viewFlow == null ? 0 : viewFlow.getDotCount();
        int width = (int) (count * radius * 4 + getPaddingLeft() + getPaddingRight());
        // Room for one diameter plus padding and one extra pixel.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewFlow == null ? 0 : viewFlow.getDotCount();
        float step = radius * 4;
        // left is the centre of the first dot: width 100, 3 dots, radius 5 gives step 20, left
        // (100 - 60) / 2 + 10 = 30 and dots at 30, 50 and 70.
        float left = (getWidth() - count * step) / 2 + radius * 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, y, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
