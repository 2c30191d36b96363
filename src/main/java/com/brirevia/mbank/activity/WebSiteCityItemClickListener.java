/*
 * Reacts to a tap in the city list of WebSiteFoundActivity. It takes the city at that position
 * from cityListVo, queries its nearby regions with type 2, shows the city's name, calls
 * resetFilterPanels and resets the type and nearby labels.
 */
package com.brirevia.mbank.activity;

import android.view.View;
import android.widget.AdapterView;

final class WebSiteCityItemClickListener implements AdapterView.OnItemClickListener
{
	final WebSiteFoundActivity activity;

	WebSiteCityItemClickListener(WebSiteFoundActivity pSiteFoundActivity)
	{
		this.activity = pSiteFoundActivity;
	}

	/**
	 * 城市列表被点击时触发
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		activity.cityId = activity.cityListVo.getList().get(position).getId();
		WebSiteFoundActivity.queryRegionList(activity, 2, activity.cityId);
		activity.cityText.setText(activity.cityListVo.getList().get(position)
				.getName());
		activity.resetFilterPanels();
		activity.bankText.setText("类型");
		activity.nearbyDistanceText.setText("附近");
	}
}
