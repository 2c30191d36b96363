/*
 * Location listener for its owning helper. Each non-null fix replaces the owner's lastLocation
 * with a latitude/longitude array and asks the owner to persist it. It also stores the city name
 * under "sp_local_city" when one is present.
 */
package com.brirevia.mbank.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位回调：记下最新经纬度及所在城市并存入本地配置
 */
public final class LocationCallback implements BDLocationListener {

	private final LocationHelper owner;

	public LocationCallback(LocationHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		owner.lastLocation = new double[] {location.getLatitude(), location.getLongitude()};
		owner.saveLocationToPrefs();
		// A fix without a city leaves the previously stored city in place.
		if (location.getCity() != null) {
			SharedPrefs.putString("sp_local_city", location.getCity());
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
