/*
 * Host for BaseFragment screens in one container. Fragments sit in the fragments list while
 * resumed, and onKeyDown offers each key to all of them before the default handling.
 * replaceFragment either pushes onto the back stack or empties it first. The back key only pops
 * that stack and never finishes the activity. On resume it hides the navigation bar, and on stop
 * it warns with a toast when the app is not on top.
 */
package com.brinevik.android.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.brinevik.android.fragment.BaseFragment;
import com.brinevik.basic.R;
import com.brinevik.utils.AppForeground;
import com.brinevik.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")  
public abstract class YTFragmentActivity extends FragmentActivity {

	/**
	 * This list holds the fragments that are between onResume and onPause; BaseFragment adds and
	 * removes itself.
	 */
	protected List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	public final void addFragment(BaseFragment fragment) {
		if (fragment != null) {
			fragments.add(fragment);
		}
	}

	/**
	 * 替换fragment
	 * 
	 * @param fragment
	 * @param addToBack
	 *            false则清空已有的回退栈
	 */
	public final void replaceFragment(BaseFragment fragment, boolean addToBack) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// R.id.fragments_contain must exist in the layout set in onCreate.
		transaction.replace(R.id.fragments_contain, fragment);
		if (addToBack) {
			transaction.addToBackStack(null);
		} else {
			// The pop is queued ahead of this commit, so the new fragment ends up alone with an
			// empty back stack.
			clearBackStack();
		}
		// This commits even after state has been saved instead of throwing, but the change is lost
		// if the activity is recreated.
		transaction.commitAllowingStateLoss();
	}

	protected abstract void initViews();

	protected abstract void initData();

	public final void removeFragment(BaseFragment fragment) {
		if (fragments.contains(fragment)) {
			fragments.remove(fragment);
		}
	}

	public final void popFragment() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		}
	}

	public final void clearBackStack() {
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onBackPressed() {
		// With an empty back stack the key is swallowed, so the activity has to be left some other
		// way.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fragment_container);
		initViews();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); ++i) {
				BaseFragment fragment_ = fragments.get(i);
				// Using |= instead of returning early lets every fragment see the key, even after
				// one has consumed it.
				consume |= fragment_.handleKeyDown(keyCode, event);
			}
			if (consume) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 14) { // 4.0系统适配
			View decorView = getWindow().getDecorView();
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

}
