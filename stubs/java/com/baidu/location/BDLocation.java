// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. Own code.
// A position from Android's location service, in its own coordinates (no bd09ll/gcj02 conversion).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final double latitude;
	private final double longitude;

	BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
