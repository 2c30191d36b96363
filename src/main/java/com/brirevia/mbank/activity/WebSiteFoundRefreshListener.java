/*
 * Connects the pull-to-refresh branch list of WebSiteFoundActivity to its paging helpers. A pull
 * down calls the static refreshList and a pull up calls loadNextPage, each given the activity; the
 * refresh view itself is not used.
 */
package com.brirevia.mbank.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class WebSiteFoundRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final WebSiteFoundActivity activity;

	WebSiteFoundRefreshListener(WebSiteFoundActivity pSiteFoundActivity)
	{
		this.activity = pSiteFoundActivity;
	}

	/**
	 * 下拉刷新回调
	 */
	@Override
	public final void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView)
	{
		WebSiteFoundActivity.refreshList(activity);
	}

	/**
	 * 上拉刷新回调
	 */
	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		WebSiteFoundActivity.loadNextPage(activity);
	}
}
