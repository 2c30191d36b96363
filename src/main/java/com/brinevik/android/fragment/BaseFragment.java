/*
 * Base fragment hosted by a YTFragmentActivity. It inflates the subclass layout and runs the init
 * hooks once the host exists. Between resume and pause it is registered with the host, which
 * forwards key presses to handleKeyDown. Its navigation helpers replace the host's content with a
 * new fragment or pop the host's back stack.
 */
package com.brinevik.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.activity.YTFragmentActivity;

public abstract class BaseFragment extends Fragment {

	protected View rootView = null;
	public YTFragmentActivity activity = null;

	public final View findView(int id) {
		// Returns null until onCreateView has run.
		return (rootView != null) ? rootView.findViewById(id) : null;
	}

	public abstract int getLayoutId();

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void initListeners() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// The order here is views, listeners, then data, unlike YTBaseActivity, which runs views,
		// data, then listeners.
		initListeners();
		initData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hosting this fragment in any other activity type throws ClassCastException here.
		this.activity = (YTFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(),
				container, false);
		return rootView;
	}


	@Override
	public void onPause() {
		super.onPause();
		activity.removeFragment(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.addFragment(this);
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public final boolean startFragment(Class<?> clazz) {
		boolean isOK = false;
		try {
			// The class needs an accessible no-argument constructor. Those two reflection failures
			// make this return false, while a class that is not a BaseFragment throws
			// ClassCastException.
			BaseFragment fragment = (BaseFragment) clazz.newInstance();
			activity.replaceFragment(fragment, true);
			isOK = true;
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return isOK;
	}


	@Override
	public void startActivity(Intent intent) {
		activity.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	public final void back() {
		activity.popFragment();
	}

}
