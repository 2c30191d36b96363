// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code.
// The engine has no online key check: an empty key is refused (permission error 300), any other is taken.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final Context context;
	private boolean running;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (key == null || key.length() == 0) {
			if (listener != null) {
				listener.onGetPermissionState(300);
			}
			return false;
		}
		return true;
	}

	public boolean start() {
		running = true;
		return true;
	}

	public boolean stop() {
		running = false;
		return true;
	}

	public void destroy() {
		running = false;
	}
}
