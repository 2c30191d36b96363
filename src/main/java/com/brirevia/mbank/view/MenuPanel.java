/*
 * Base for side-menu panels, keeping the activity and the menu view for subclasses.
 */
package com.brirevia.mbank.view;

import android.app.Activity;
import android.view.View;

/**
 * 侧滑菜单面板：持有所在界面与菜单视图
 */
public abstract class MenuPanel {

	protected final Activity activity;
	protected final View menu;

	protected MenuPanel(Activity activity, View menu) {
		this.activity = activity;
		this.menu = menu;
	}
}
