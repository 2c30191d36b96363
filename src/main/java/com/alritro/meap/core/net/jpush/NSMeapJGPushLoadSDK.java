/*
 * Starts JPush through NSMeapInterfacePushLoadSDK. loadPushSDK gives the receiver its handler and
 * then initialises JPush with debug mode and statistics turned off, and regestPNHandler replaces
 * the handler later.
 */
package com.alritro.meap.core.net.jpush;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.alritro.meap.core.net.NSMeapInterfacePushLoadSDK;
import com.alritro.meap.core.util.NSMeapLogger;

public class NSMeapJGPushLoadSDK implements NSMeapInterfacePushLoadSDK{

	public void loadPushSDK(Context context, Handler handler) {
		 // Set before init so that broadcasts arriving right after initialisation can already find
		 // a handler.
		 JGReceiver.setPnHandler(handler);
		 JPushInterface.setDebugMode(false);
		 JPushInterface.setStatisticsEnable(false);
		 JPushInterface.init(context);
		 NSMeapLogger.i("jpush.............init");
	}

	public void startPushSDK(Context context) {
	}

	public void regestPNHandler(Handler handler) {
		JGReceiver.setPnHandler(handler);
	}
}
