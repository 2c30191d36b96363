// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), which no registry serves as a jar.
// Own code. Holds a refreshable view; dragging it down at its top (or up at its end) past a threshold and letting
// go calls the listener, and the header or footer says "loading" until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends android.view.View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends android.view.View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	static final String PULL = "下拉刷新", PULL_UP = "上拉加载更多", RELEASE = "松开刷新", LOADING = "正在加载...";

	final T refreshableView;
	final TextView header;
	final TextView footer;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;
	private int pull; // 1 pulling down at the top, -1 pulling up at the end

	protected PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = label(PULL);
		footer = label(PULL_UP);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private TextView label(String text) {
		TextView v = new TextView(getContext());
		v.setText(text);
		v.setGravity(android.view.Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		v.setPadding(pad, pad, pad, pad);
		return v;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its first (start) or last (end) content edge. */
	protected abstract boolean isReadyForPull(boolean start);

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText(PULL);
		footer.setText(PULL_UP);
	}

	private int threshold() {
		return ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pull = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			if (dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && mode != Mode.PULL_FROM_END
					&& isReadyForPull(true)) {
				pull = 1;
			} else if (-dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && mode != Mode.PULL_FROM_START
					&& isReadyForPull(false)) {
				pull = -1;
			}
		}
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pull == 0) {
			return false;
		}
		boolean far = (ev.getY() - downY) * pull > threshold();
		TextView label = pull > 0 ? header : footer;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			label.setText(far ? RELEASE : pull > 0 ? PULL : PULL_UP);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			int direction = pull;
			pull = 0;
			if (far && ev.getAction() == MotionEvent.ACTION_UP && listener != null) {
				refreshing = true;
				label.setText(LOADING);
				if (direction > 0) {
					listener.onPullDownToRefresh(this);
				} else {
					listener.onPullUpToRefresh(this);
				}
			} else {
				onRefreshComplete();
			}
		}
		return true;
	}
}
