/*
 * Tracks the device's longitude and latitude through the Android LocationManager, falling back to
 * values saved in shared preferences. init picks the best enabled provider for fine accuracy. If
 * that provider has a last known location, init fills the fields at once; otherwise it registers a
 * listener and sets mLocationStat. Each update is saved, and the first nonzero fix unregisters the
 * listener. init must run before the getters, saveLocation or removeListener, which use the
 * context and manager it sets.
 */
package com.alritro.meap.core.sas.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.sas.config.SASConfig;

/** 
* <p>定位工具类</p>
* @Package_Name : com.alritro.meap.core.sas.utils
* @File_Name : LocationUtil.java
* @Description : 如果上次获取位置信息成功,保存sharepreference中,
* 				如果某一次定位不成功,使用最近最近一次的我位置信息
*/
public class LocationUtil {

	private Context mContext;
	double lon = 0;
	double lat = 0;
	private LocationManager locationManager;
	private String provider;
	/**
	 * True only while the listener registered by init waits for a fix; closeLocation and the first
	 * nonzero fix reset it.
	 */
	private boolean mLocationStat = false;
	
	public boolean getLocationStat() {
		return mLocationStat;
	}
	
	private LocationUtil.Mylistener listener;
	
	/**
	 * Guarded so removeListener runs only while a registration made by init is active.
	 */
	public void closeLocation() {
		if (mLocationStat) {
			mLocationStat = false;
			removeListener();
		}
	}
	
	public double getLon() {
		// The saved value is read only while the field is 0 (no fix). An empty saved string leaves
		// the field as it is.
		if (lon == 0) {
			String str = SharedUtil.getString(mContext, SASConfig.SAS_FILE_NAME, 
					SASConfig.SAS_KEY_LAST_LONGITUDE);
			if (!"".equals(str)){
				lon = Double.parseDouble(str);
			}
		}
		
		return lon;
	}
	
	/**
	 * Mirrors getLon with the saved latitude key, so a real fix of exactly 0 latitude also
	 * triggers the saved-value lookup.
	 */
	public double getLat() {
		if (lat == 0) {
			String str = SharedUtil.getString(mContext, SASConfig.SAS_FILE_NAME, 
					SASConfig.SAS_KEY_LAST_LATITUDE);
			if (!"".equals(str)){
				lat = Double.parseDouble(str);
			}
		}
		
		return lat;
	}
	
	public void init(Context context) {
		mContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);// 高精度
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);// 高功耗
		provider = locationManager.getBestProvider(criteria, true);

		// A provider with no cached fix goes to the else branch. A null provider requests no
		// updates, so the fields stay 0 and the getters rely on saved values.
		if (provider != null && locationManager.getLastKnownLocation(provider) != null) {
			Location lastLocation = locationManager.getLastKnownLocation(provider);
			lon = lastLocation.getLongitude();
			lat = lastLocation.getLatitude();
		} else {
			listener = new Mylistener();
			if (provider != null) {
				// A minimum time of 0 and a minimum distance of 0 ask for every update the
				// provider delivers.
				locationManager.requestLocationUpdates(provider, 0, 0, listener);
				mLocationStat = true;
			}
		}

	}
	
	/**
	 * Also nulls the manager and provider, so init must run again before location can be
	 * requested; the getters still work, since they use only mContext.
	 */
	public void removeListener() {
		locationManager.removeUpdates(listener);
		listener = null;
		provider = null;
		locationManager = null;
	}

	private class Mylistener implements LocationListener {

		@Override
		public void onLocationChanged(Location arg0) {
			lon = arg0.getLongitude();
			lat = arg0.getLatitude();
			// Saved before the zero check, so a fix of exactly 0,0 is still written while updates
			// continue.
			saveLocation();
			// Updates stop at the first fix with a nonzero longitude or latitude.
			if (lon != 0 || lat != 0) {
				mLocationStat = false;
				removeListener();
			}
		}

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	}
	
	/**
	 * Stored with String.valueOf so that getLon and getLat can parse the values back with
	 * Double.parseDouble.
	 */
	public void saveLocation() {
		SharedUtil.putString(mContext, SASConfig.SAS_FILE_NAME, 
				SASConfig.SAS_KEY_LAST_LONGITUDE, String.valueOf(lon));
		SharedUtil.putString(mContext, SASConfig.SAS_FILE_NAME, 
				SASConfig.SAS_KEY_LAST_LATITUDE, String.valueOf(lat));
	}
}
