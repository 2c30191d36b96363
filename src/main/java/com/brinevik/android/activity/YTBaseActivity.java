/*
 * Base for plain activities. onCreate drops the title bar, inflates the subclass layout and builds
 * a loading dialog, then calls the three init hooks. Each resume hides the navigation bar, and
 * each stop shows a warning toast when AppForeground.isAppOnTop reports false. startActivity drops
 * any launch that comes less than a second after the last accepted one.
 */
package com.brinevik.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.brinevik.basic.R;
import com.brinevik.utils.AppForeground;
import com.brinevik.utils.LoadingDialog;
import com.brinevik.utils.ProgressDialogFactory;
import com.brinevik.utils.ToastUtils;

@SuppressLint("NewApi")  
public  abstract  class YTBaseActivity extends Activity {
    
	public Activity activity;
	public LoadingDialog loader;

	private long lastClickTime; // 阻断快速点击引起页面多次跳转

	protected final void showToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initListeners();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A subclass that returns 0 gets no content view and must set one itself.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		activity = this;
		getString(R.string.progress_load_msg);
		loader = (LoadingDialog) ProgressDialogFactory.create(activity);

		// The hooks run after activity and loader are assigned, so they can use both; the order is
		// views, data, then listeners.
		initViews();
		initData();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 14) { // 4.0系统适配
			View decorView = getWindow().getDecorView();
			// The flag is reapplied on every resume because the system clears it as soon as the
			// user touches the screen.
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	// 防劫持处理
	@Override
	protected void onStop() {
		super.onStop();
		if (!AppForeground.isAppOnTop(this)) {
			ToastUtils.showShortRes(this, R.string.HijackingTip);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		boolean fastClick = false;

		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// For example, an accepted launch at t sets lastClickTime to t. A call at t+400 is dropped
		// and leaves it at t, while a call at t+1000 passes. A gap of zero, within the same
		// millisecond, also passes.
		if (0 < timeD && timeD < 1000) { // 连续时间小于1秒
			fastClick = true;
		} else {
			lastClickTime = time;
		}
		if (!fastClick) { // 快速点击时，不处理
			super.startActivity(intent);
		}
	}
}
