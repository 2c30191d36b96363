/*
 * Keeps the adapter's views for a window of positions as children laid side by side, each as wide
 * as this view, and shows one by scrolling to its slot. loadedViews and loadedIndexes are parallel
 * lists of that window, and currentBufferIndex is the slot of currentAdapterIndex in them.
 * resetViews rebuilds the window around a position; snapToScreen animates to a slot through the
 * Scroller and scrollStep, which then rebuilds around the reached position so the selected view is
 * again centred where the ends allow. prepareAutoFlowTimer must run before startAutoFlowTimer,
 * which uses its Handler.
 */
package com.brinevik.android.view.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.brinevik.basic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal paging view of an adapter's views: the selected view plus sideBuffer views on each
 * side are kept laid out side by side; a swipe or the auto-flow timer moves one page, a tap is an
 * item click. An endless adapter (count Integer.MAX_VALUE) shows sideBuffer dots in the indicator.
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Milliseconds between auto-flow ticks, also the delay before the first tick after a start or
     * a touch.
     */
    private static final int FLOW_INTERVAL = 3000;
    private Adapter adapter;
    private int sideBuffer = 2;
    /**
     * Entry k of loadedIndexes is the adapter position of entry k here, in the same order as the
     * children.
     */
    private final List<View> loadedViews = new ArrayList<View>();
    private final List<Integer> loadedIndexes = new ArrayList<Integer>();
    private int currentAdapterIndex;
    private int currentBufferIndex;
    /**
     * Slot a running snap is heading for, or -1 when none is pending.
     */
    private int nextScreen = -1;
    private final Scroller scroller;
    private final int touchSlop;
    private float downX, lastX;
    private boolean dragging;
    private CircleFlowIndicator indicator;
    private Handler flowHandler;
    private Runnable flowTask;
    private boolean flowing;
    /** Moves one animation step; when the scroll ends, the buffer is rebuilt around the new page. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // Posts itself about every 16 ms while the Scroller still moves.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postDelayed(this, 16);
            } else if (nextScreen != -1) {
                int screen = nextScreen;
                // Cleared before the rebuild so a snap rebuilds only once; e.g. sideBuffer 2 at
                // position 5 (slots 3..7), snapping to slot 3 rebuilds around position 6 with
                // slots 4..8.
                nextScreen = -1;
                resetViews(loadedIndexes.get(screen));
            }
        }
    };
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // resetViews clamps the index, so a shrunken data set still lands on a valid page.
            resetViews(currentAdapterIndex);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // Pixels a finger must move before the gesture counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
            sideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, sideBuffer);
            a.recycle();
        }
    }

    /** Sets the side buffer; with an endless adapter it is also the number of indicator dots. */
    public void setSideBuffer(int buffer) {
        sideBuffer = buffer;
        // Rebuilt at once so the window size matches the new buffer.
        resetViews(currentAdapterIndex);
    }

    public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
        indicator = flowIndicator;
        indicator.setViewFlow(this);
        // The indicator reads its dot count from this view, then gets the current page.
        indicator.onSwitched(currentAdapterIndex);
    }

    /** Prepares the auto-flow timer: each tick moves to the next page. */
    public void prepareAutoFlowTimer() {
        if (flowHandler != null) {
            // Drops a pending tick of the previous timer so two loops do not run.
            flowHandler.removeCallbacks(flowTask);
        }
        flowHandler = new Handler();
        flowTask = new Runnable() {
            @Override
            public void run() {
                // At the last page the tick does nothing but still reschedules, so the timer keeps
                // running.
                if (adapter != null && currentAdapterIndex < adapter.getCount() - 1) {
                    // snapToScreen clamps the slot to the loaded window.
                    snapToScreen(currentBufferIndex + 1);
                }
                flowHandler.postDelayed(this, FLOW_INTERVAL);
            }
        };
    }

    /** Starts the auto-flow timer prepared by prepareAutoFlowTimer(). */
    public void startAutoFlowTimer() {
        flowing = true;
        // Removing first leaves a single pending tick however often this is called.
        flowHandler.removeCallbacks(flowTask);
        flowHandler.postDelayed(flowTask, FLOW_INTERVAL);
    }

    int getDotCount() {
        if (adapter == null) {
            return 0;
        }
        // An endless adapter shows sideBuffer dots, others one dot per item.
        return adapter.getCount() == Integer.MAX_VALUE ? sideBuffer : adapter.getCount();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            // The old adapter's changes no longer rebuild this view.
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts at position 0.
        resetViews(0);
    }

    @Override
    public View getSelectedView() {
        // Null while no view is loaded, as with an empty or missing adapter.
        return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return currentAdapterIndex;
    }

    @Override
    public void setSelection(int position) {
        // Ends any animation and pending snap so scrollStep cannot rebuild around a stale slot
        // afterwards.
        scroller.forceFinished(true);
        nextScreen = -1;
        resetViews(position);
    }

    /** Rebuilds the buffer around position, keeping views already made for the same index. */
    private void resetViews(int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        // Copies of the old window; its views are reused below instead of asking the adapter for
        // new ones where possible.
        List<View> oldViews = new ArrayList<View>(loadedViews);
        List<Integer> oldIndexes = new ArrayList<Integer>(loadedIndexes);
        loadedViews.clear();
        loadedIndexes.clear();
        removeAllViewsInLayout();
        if (count == 0) {
            currentAdapterIndex = 0;
            currentBufferIndex = 0;
            requestLayout();
            return;
        }
        currentAdapterIndex = Math.max(0, Math.min(position, count - 1));
        int first = Math.max(0, currentAdapterIndex - sideBuffer);
        // Long arithmetic keeps currentAdapterIndex + sideBuffer from overflowing with an endless
        // count; e.g. count 10, position 9, sideBuffer 2 gives first 7, last 9 and buffer index 2.
        int last = (int) Math.min((long) count - 1, (long) currentAdapterIndex + sideBuffer);
        for (int i = first; i <= last; i++) {
            int old = oldIndexes.indexOf(i);
            View view;
            // A view already made for this position is kept as is without calling getView.
            if (old >= 0) {
                view = oldViews.remove(old);
                oldIndexes.remove(old);
            } else {
                // Otherwise the first leftover view goes to the adapter as its convert view, and
                // its index entry is dropped to keep both lists aligned.
                View convert = oldViews.isEmpty() ? null : oldViews.remove(0);
                if (convert != null) {
                    oldIndexes.remove(0);
                }
                view = adapter.getView(i, convert, this);
            }
            LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            // The true flag skips a layout request per child; requestLayout runs once after the
            // loop.
            addViewInLayout(view, -1, lp, true);
            loadedViews.add(view);
            loadedIndexes.add(i);
        }
        currentBufferIndex = currentAdapterIndex - first;
        requestLayout();
        // Before the first layout the width is 0; onLayout scrolls again with the real width.
        scrollTo(currentBufferIndex * getWidth(), 0);
        if (indicator != null) {
            indicator.onSwitched(currentAdapterIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // With an unbounded height the children are measured unconstrained too.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : heightMeasureSpec;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is forced to this view's width, which makes slot k start at k times the
            // width in onLayout.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // An exact height overrides the tallest child.
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // Skipped during an animation so a layout pass does not jump over a running snap.
        if (scroller.isFinished()) {
            scrollTo(currentBufferIndex * (r - l), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture from the children once horizontal movement passes the slop.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down is recorded here too, so downX is set even when a child ends up handling
            // the gesture.
            onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = lastX = ev.getX();
                dragging = false;
                if (flowHandler != null) {
                    // Auto-flow pauses while a finger is down; the up restarts it if it was
                    // running.
                    flowHandler.removeCallbacks(flowTask);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger left gives a positive delta and scrolls toward the next
                    // slot.
                    scrollBy((int) (lastX - ev.getX()), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // At least 1 so the quarter-width thresholds stay defined before layout.
                int width = Math.max(getWidth(), 1);
                if (dragging) {
                    float dx = ev.getX() - downX;
                    int target = currentBufferIndex;
                    // A swipe past a quarter of the width changes page; width 400 needs more than
                    // 100 pixels.
                    if (dx < -width / 4) {
                        target++;
                    } else if (dx > width / 4) {
                        target--;
                    }
                    // With an unchanged target this animates back to the current slot.
                    snapToScreen(target);
                } else if (ev.getAction() == MotionEvent.ACTION_UP && getSelectedView() != null) {
                    performItemClick(getSelectedView(), currentAdapterIndex, adapter.getItemId(currentAdapterIndex));
                }
                dragging = false;
                if (flowing) {
                    startAutoFlowTimer();
                }
                return true;
            default:
                return true;
        }
    }

    private void snapToScreen(int screen) {
        screen = Math.max(0, Math.min(screen, loadedViews.size() - 1));
        nextScreen = screen;
        int dx = screen * getWidth() - getScrollX();
        // Duration is 2 ms per pixel, capped at 600 ms: 200 pixels take 400 ms, 400 pixels 600 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
        // Only one scrollStep loop runs at a time.
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flowHandler != null) {
            // Stops the timer so it does not keep posting after the view leaves the window.
            flowHandler.removeCallbacks(flowTask);
        }
    }
}
