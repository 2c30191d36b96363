package com.alritro.meap.core.net;

import android.content.Context;
import android.os.Handler;

/** A push SDK: loaded with the handler that hears registrations (1301) and messages (2302), then started. */
public interface NSMeapInterfacePushLoadSDK {

	void loadPushSDK(Context context, Handler handler);

	void startPushSDK(Context context);

	void regestPNHandler(Handler handler);
}
