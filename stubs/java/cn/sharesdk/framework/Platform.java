// Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no registry serves. Own code.
// A sign-in platform. authorize() answers at once on the caller's thread: "not authorised" (onError, action 1)
// unless its PlatformDb holds a token (put there by a test's own call), then onComplete with that token.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
	static final int ACTION_AUTHORIZING = 1;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		if (listener == null) {
			return;
		}
		if (db.getToken().length() == 0) {
			listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException(getName() + " not authorised"));
		} else {
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("token", db.getToken());
			listener.onComplete(this, ACTION_AUTHORIZING, result);
		}
	}
}
