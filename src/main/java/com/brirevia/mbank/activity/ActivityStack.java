/*
 * Keeps a process-wide list of opened activities so the whole app can be closed in one call:
 * addActivity appends to it, and exitApp finishes the activities newest first and then ends the
 * process.
 */
package com.brirevia.mbank.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理Activiy类，主要用来退出应用时全部退出
 */
public final class ActivityStack {

	/**
	 * Activity栈
	 */
	public List<Activity> activities;

	public static ActivityStack instance;

	/**
	 * 构造方法
	 */
	private ActivityStack() {
		this.activities = new ArrayList<Activity>();
	}

	static {
		instance = new ActivityStack();
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static ActivityStack getInstance() {
		return instance;
	}

	/**
	 * 添加Activity
	 */
	public final void addActivity(final Activity activity) {
		this.activities.add(activity);

	}

	/**
	 * 使用本方法退出应用客户端
	 */
	public final void exitApp() {
		// Removing from the end finishes activities in reverse order of addition, and null entries
		// are skipped.
		while (this.activities.size() > 0) {
			Activity activity = this.activities.remove(this.activities.size() - 1);
			if (activity != null) {
				activity.finish();
			}
		}
		// System.exit(0) runs only after every listed activity has been finished, and it ends the
		// process even if other activities were never added.
		System.exit(0);
	}

}
