// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. Own code.
// Locates through Android's LocationManager (network, and GPS when the option opens it, in the order the priority
// gives): every scanSpan ms from start(), once when scanSpan is under 1000; requestLocation() hands on the newest
// last-known fix. A missing permission or provider gives no location.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final LocationManager manager;
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (option.scanSpan < 1000) {
				manager.removeUpdates(this);
			}
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
		manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	private List<String> providers() {
		List<String> list = new ArrayList<String>();
		list.add(LocationManager.NETWORK_PROVIDER);
		if (option.openGps) {
			list.add(option.priority == LocationClientOption.NetWorkFirst ? 1 : 0, LocationManager.GPS_PROVIDER);
		}
		return list;
	}

	public void start() {
		if (started || manager == null) {
			return;
		}
		started = true;
		for (String provider : providers()) {
			try {
				manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, updates,
						Looper.getMainLooper());
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider: no location from it
			}
		}
	}

	public void stop() {
		if (started) {
			started = false;
			manager.removeUpdates(updates);
		}
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		Location newest = null;
		for (String provider : providers()) {
			try {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (newest == null || l.getTime() > newest.getTime())) {
					newest = l;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider
			}
		}
		if (newest != null) {
			deliver(newest);
		}
		return 0;
	}

	private void deliver(Location location) {
		String city = null;
		if ("all".equals(option.addrType) && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				city = found == null || found.isEmpty() ? null : found.get(0).getLocality();
			} catch (IOException e) {
				// no geocoder service: no address
			}
		}
		BDLocation bd = new BDLocation(location, city);
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(bd);
		}
	}
}
