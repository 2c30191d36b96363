/*
 * Wires the main screen's right-hand menu so that clicks on the clickable views that have an id
 * reach the main activity. It finds them by a recursive depth-first walk of the menu's view tree.
 */
package com.brirevia.mbank.view;

import android.view.View;
import android.view.ViewGroup;

import com.brirevia.mbank.activity.MainActivity;

/**
 * 主界面右侧菜单：菜单中带 id 的可点击控件都交给 MainActivity.onClick 处理
 */
public class SlidingMenuView {

	public SlidingMenuView(MainActivity activity, View menu) {
		bindClicks(menu, activity);
	}

	/**
	 * 为 view 树中带 id 的可点击控件设置同一个点击监听
	 */
	public static void bindClicks(View view, View.OnClickListener listener) {
		if (view == null) {
			return;
		}
		// Views with no id, or views that are not clickable, get no listener. Their children are
		// still walked, so a plain container can hold clickable items.
		if (view.getId() != View.NO_ID && view.isClickable()) {
			view.setOnClickListener(listener);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				bindClicks(group.getChildAt(i), listener);
			}
		}
	}
}
