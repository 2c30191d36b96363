/*
 * Application that, on start, installs a process-wide uncaught exception handler and calls
 * Tools.isConnect. It keeps at most one registered SASActivity by finishing the previous one
 * whenever a new one reports creation.
 */
package com.alritro.meap.core.sas;

import android.app.Application;

import com.alritro.meap.core.common.utils.Tools;
import com.alritro.meap.core.sas.exception.SASAppException;
import com.alritro.meap.core.sas.utils.LogUtil;

public class SASApplication extends Application {
	private SASActivity currentActivity;
	private SASAppException uncaughtExceptionHandler;

	public void onActivityCreated(SASActivity activity) {
		if (currentActivity != null) {
			currentActivity.finish();
		}

		// Only the reference is kept, and it points at the latest activity until another one
		// replaces it.
		currentActivity = activity;
	}

	private void doOnCreate() {
		Thread.setDefaultUncaughtExceptionHandler(getUncaughtExceptionHandler());
	}

	private void doStartSASAction() {
		Tools.isConnect(this);
	}

	private void doGetServerData() {
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.i("SASApplication onCreate-----");
		doOnCreate();
		doStartSASAction();
	}

	private Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
		// Created on first use and then reused for later calls.
		if (uncaughtExceptionHandler == null) {
			uncaughtExceptionHandler = SASAppException.getInstance(this);
		}
		return uncaughtExceptionHandler;
	}
}
