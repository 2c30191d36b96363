/*
 * Connects the pull-to-refresh list of BankInformationActivity to its paging helpers. A pull down
 * calls the static refreshList and a pull up calls loadNextPage, each given the activity; the
 * refreshView argument is not used.
 */
package com.brirevia.mbank.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class BankInformationRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final BankInformationActivity activity;

	BankInformationRefreshListener(BankInformationActivity pBankInformationActivity)
	{
		this.activity = pBankInformationActivity;
	}

	/**
	 * 下拉回调
	 */
	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView)
	{
		BankInformationActivity.refreshList(activity);
	}

	/**
	 * 上拉回调
	 */
	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView)
	{
		BankInformationActivity.loadNextPage(activity);
	}
}
