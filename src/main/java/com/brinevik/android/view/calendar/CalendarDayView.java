/*
 * Draws one calendar day cell and reports clicks on it. onDraw shrinks the view's rectangle by 10
 * px on each side and fills it according to the selected, pressed and focused state. It then draws
 * the border and the income and expense dots through Runnables that read this view's bounds and
 * currentMonth fields, and finally centres the day number. setDay supplies the number and the
 * month flag, and setSelected, touch events and key events change state and redraw. A finished
 * tap, or the centre or enter key, calls the registered DayClickListener.
 */
package com.brinevik.android.view.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.brinevik.basic.R;

@SuppressLint("ViewConstructor")
public final class CalendarDayView extends View {
    /**
     * Null until setListener is called; notifyListener skips the call while it is null.
     */
    private DayClickListener listener = null;

    private Paint paint = new Paint();
    /**
     * Recomputed at the start of every onDraw, and package-visible because DrawDayBorder,
     * DrawIncomeMarker and DrawExpenseMarker read it while drawing.
     */
    RectF bounds = new RectF();
    private String text = "";
    private int day = 0;
    private boolean selected = false;
    /**
     * Read by DrawDayBorder to pick the border colour; onDraw also uses it to choose the text
     * colour and to decide whether markers are drawn.
     */
    boolean currentMonth = false;
    private boolean flagged = false;
    private boolean pressed = false;
    private boolean hasIncome = false;
    private boolean hasExpense = false;
    private Activity activity;

    public CalendarDayView(Activity activity, int width,
                           int height) {
        super(activity);
        this.activity = activity;
        setFocusable(true);
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    private void notifyListener() {
        if (this.listener != null)
            this.listener.onDayClick();
    }

    /**
     * Only stores state and does not call invalidate, so a view already on screen shows the new
     * day at its next redraw. Unboxing flagged means a null Boolean throws NullPointerException.
     * Both marker flags are cleared.
     */
    public final void setDay(int day, Boolean flagged, boolean currentMonth) {
        this.day = day;
        this.text = Integer.toString(this.day);
        this.currentMonth = currentMonth;
        this.flagged = flagged.booleanValue();
        this.hasIncome = false;
        this.hasExpense = false;
    }

    public final void setListener(DayClickListener paramV) {
        this.listener = paramV;
    }

    @Override
    protected final void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);

        // Example: a 100 x 80 view gives the rectangle (10,10)-(90,70), which the fill, border,
        // dots and text centring all use.
        this.bounds.set(0.0F, 0.0F, getWidth(), getHeight());
        this.bounds.inset(10.0F, 10.0F);

        boolean boo = false;

        boolean showIncome = false;
        boolean showExpense = false;
        if ((isFocused()) || (this.pressed))
            boo = true;
        showIncome = this.hasIncome;
        showExpense = this.hasExpense;
        LinearGradient localLinearGradient = null;
        boolean selected = !this.selected;
        // This branch runs when the cell is selected or pressed or focused; the white fill in the
        // else branch is only for an unselected, idle cell.
        if ((!selected) || (boo)) {
            if (boo) {
                localLinearGradient = new LinearGradient(
                        this.bounds.left, 0.0F,
                        this.bounds.right, 0.0F,
                        Color.rgb(205, 208, 221),
                        Color.rgb(205, 208, 221),
                        Shader.TileMode.CLAMP);
            }
            // Checked after the pressed colour, so a selected cell stays green even while pressed
            // or focused. Both gradient stops are the same colour, which gives a solid fill.
            if (this.selected) {
                localLinearGradient = new LinearGradient(
                        this.bounds.left, 0.0F,
                        this.bounds.right, 0.0F,
                        Color.rgb(138, 189, 63),
                        Color.rgb(138, 189, 63),
                        Shader.TileMode.CLAMP);
            }
            if (localLinearGradient != null) {
                this.paint.setShader(localLinearGradient);

                paramCanvas.drawRect(this.bounds, this.paint);
            }
            this.paint.setShader(null);
        } else {
            this.paint.setColor(getResources().getColor(R.color.white));

            paramCanvas.drawRect(this.bounds, this.paint);
        }
        // onDraw runs on the UI thread, where Activity.runOnUiThread executes the Runnable at
        // once. The border and dots are therefore drawn onto this canvas before onDraw returns, on
        // top of the fill.
        this.activity.runOnUiThread(new DrawDayBorder(this, paramCanvas));
        // Dots appear only for days of the shown month, and each dot needs its own flag.
        if (this.currentMonth) {
            if (showIncome) {
                this.activity.runOnUiThread(new DrawIncomeMarker(this, paramCanvas));
            }
            if (showExpense) {
                this.activity.runOnUiThread(new DrawExpenseMarker(this, paramCanvas));
            }
        }
        this.paint.setTypeface(null);
        this.paint.setAntiAlias(true);

        this.paint.setShader(null);

        this.paint.setFakeBoldText(true);

        this.paint.setTextSize(28.0F);
        this.paint.setUnderlineText(false);
        if (!this.currentMonth) {
            this.paint.setColor(CalendarHelper.otherMonthTextColor);
        } else {
            this.paint.setColor(CalendarHelper.currentMonthTextColor);
        }
        this.paint.setUnderlineText(false);
        // Centres the text horizontally in bounds, halving with shifts: left 10, width 80 and text
        // width 30 give 10 + 40 - 15 = 35.
        int i = (int) this.bounds.left + ((int) this.bounds.width() >> 1) - ((int) this.paint.measureText(this.text) >> 1);

        // Centres the text box in the whole view height, not in bounds: height 80, -ascent 26 plus
        // descent 7 = 33, and font bottom 8 give 80 - 47/2 (23) - 8 = 49.
        int j = (int) (getHeight() - (getHeight() - (int) (-this.paint.ascent() + this.paint.descent())) / 2 - this.paint.getFontMetrics().bottom);

        paramCanvas.drawText(this.text, i, j, this.paint);
    }


    @Override
    public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean b = super.onKeyDown(paramInt, paramKeyEvent);
        // 23 and 66 are KeyEvent.KEYCODE_DPAD_CENTER and KEYCODE_ENTER. The listener is notified,
        // but the return value still comes from View.
        if ((paramInt == 23) || (paramInt == 66)) {
            notifyListener();
        }
        return b;
    }


    @Override
    public final boolean onTouchEvent(MotionEvent paramMotionEvent) {
        boolean b = true;
        boolean consumed;
        // Action 0 is ACTION_DOWN: the cell is marked pressed, redrawn and faded in from half
        // opacity. Returning true keeps the rest of the gesture coming to this view.
        if (paramMotionEvent.getAction() == 0) {
            this.pressed = true;
            invalidate();
            AlphaAnimation animation = new AlphaAnimation(0.5F, 1.0F);
            animation.setDuration(CalendarHelper.ANIMATION_DURATION);
            animation.startNow();
            startAnimation(animation);
            consumed = true;
        } else {
            consumed = false;
        }
        // Action 3 is ACTION_CANCEL: the pressed look is cleared without notifying the listener,
        // and true is returned.
        if (paramMotionEvent.getAction() == 3) {
            this.pressed = false;
            invalidate();
            consumed = true;
        }
        // Action 1 is ACTION_UP: pressed is cleared, the cell redraws, the click fires and true is
        // returned. Any other action returns consumed, which is false for moves and similar
        // events.
        if (paramMotionEvent.getAction() == 1) {
            this.pressed = false;
            invalidate();
            notifyListener();
        } else {
            b = consumed;
        }
        return b;
    }

    @Override
    public final void setSelected(boolean paramBoolean) {
        // Keeps the selection only in this class's own field, not in View's selected state, and
        // redraws only when the value actually changes.
        if (this.selected != paramBoolean) {
            this.selected = paramBoolean;
            invalidate();
        }
    }
}
