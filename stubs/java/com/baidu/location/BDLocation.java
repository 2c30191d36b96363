// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. Own code.
// A position from Android's location service, in its own coordinates (no bd09ll/gcj02 conversion), with the city
// Android's geocoder names for it when the option asks for addresses.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;

	BDLocation(Location location, String city) {
		this.city = city;
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCity() {
		return city;
	}

	public double getLongitude() {
		return longitude;
	}
}
