/*
 * Opens WebDetailsActivity for a tapped branch, passing the branchId and branchDstans of that
 * entry in siteList.
 */
package com.brirevia.mbank.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WebSiteListItemClickListener implements AdapterView.OnItemClickListener
{
	final WebSiteFoundActivity activity;

	WebSiteListItemClickListener(WebSiteFoundActivity pSiteFoundActivity)
	{
		this.activity = pSiteFoundActivity;
	}

	/**
	 * 列表条目被点击时触发
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = new Intent(activity, WebDetailsActivity.class);
		// siteList is read at position - 1, so list position 1 maps to the first branch at index
		// 0.
		intent.putExtra("branchId",
				activity.siteList.get(position - 1).getBranchId());
		intent.putExtra("branchDstans",
				activity.siteList.get(position - 1).getBranchDstans());
		activity.startActivity(intent);
	}
}
