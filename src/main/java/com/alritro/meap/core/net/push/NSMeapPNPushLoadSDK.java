/*
 * Adapts the SDK class to NSMeapInterfacePushLoadSDK. Loading sets PNReceiver's handler before
 * calling SDK.onRegister, and starting calls SDK.startService.
 */
package com.alritro.meap.core.net.push;

import android.content.Context;
import android.os.Handler;

import com.hissage.hpe.SDK;
import com.alritro.meap.core.net.NSMeapInterfacePushLoadSDK;

public class NSMeapPNPushLoadSDK implements NSMeapInterfacePushLoadSDK{

	public void loadPushSDK(Context context, Handler handler) {
		PNReceiver.setPnHandler(handler);
		SDK.onRegister(context);
	}
	
	public void startPushSDK(Context context){
		SDK.startService(context);
	}
	public void regestPNHandler(Handler handler) {
		PNReceiver.setPnHandler(handler);
	}

}
