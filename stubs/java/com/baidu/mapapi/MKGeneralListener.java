// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
