/*
 * Stores each location fix from the Baidu location client on WebSiteMapActivity as localLatitude
 * and localLongitude. A null fix is ignored, and POI results are dropped.
 */
package com.brirevia.mbank.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class WebSiteMapLocationListener implements BDLocationListener
{
	final WebSiteMapActivity activity;

	WebSiteMapLocationListener(WebSiteMapActivity pSiteMapActivity)
	{
		this.activity = pSiteMapActivity;
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		if (location == null)
		{
			return;
		}
		String latitude = "qqqqqqqqqqqqqqqq" + location.getLatitude();
		String longitude = "qqqqqqqqqqqqqqqq" + location.getLongitude();
		activity.localLatitude = location.getLatitude();
		activity.localLongitude = location.getLongitude();
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation)
	{
	}
}
