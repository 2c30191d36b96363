/*
 * When a nearby area is tapped in WebSiteFoundActivity, records its id as areaId, marks that row
 * selected in cityAdapter and shows its name on the nearby label. It then calls resetFilterPanels
 * and, as the last step, searchBranches.
 */
package com.brirevia.mbank.activity;

import android.view.View;
import android.widget.AdapterView;

final class WebSiteFujinItemClickListener implements AdapterView.OnItemClickListener
{
	final WebSiteFoundActivity activity;

	WebSiteFujinItemClickListener(WebSiteFoundActivity pSiteFoundActivity)
	{
		this.activity = pSiteFoundActivity;
	}

	/**
	 * 附近listItem被点击时触发
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		activity.areaId = activity.fujinListVo.getList().get(position).getId();
		activity.cityAdapter.setSelectedPosition(position);
		activity.cityAdapter.notifyDataSetInvalidated();
		String nearbyStr = activity.fujinListVo.getList().get(position).getName();
		activity.nearbyDistanceText.setText(nearbyStr);
		activity.resetFilterPanels();
		WebSiteFoundActivity.searchBranches(activity);
	}
}
