// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
