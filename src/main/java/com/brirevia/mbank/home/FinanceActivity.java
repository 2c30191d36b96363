/*
 * Finance services page that uses the finance layout and, when the layout has a title bar, sets
 * its title and back button. It replaces the base initViews, so the grid setup there does not run
 * for this page.
 */
package com.brirevia.mbank.home;

import android.view.View;

import com.brirevia.mbank.R;
import com.brirevia.mbank.titlebar.TitleBar;

/**
 * 金融服务
 */
public final class FinanceActivity extends GridMenuActivity {
	private TitleBar titleBar;

	@Override
	public final int getLayoutId() {
		return R.layout.finance;
	}

	@Override
	public final void initViews() {
		View titleBarView = findView(R.id.title_bar);
		if (titleBarView != null) {
			titleBar = new TitleBar(activity, titleBarView);
			titleBar.setTitle("金融服务");
			titleBar.setBackButton("", false, null);
		}
	}

}
