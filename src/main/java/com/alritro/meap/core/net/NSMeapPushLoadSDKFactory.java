package com.alritro.meap.core.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alritro.meap.core.net.jpush.NSMeapJGPushLoadSDK;
import com.alritro.meap.core.net.push.NSMeapPNPushLoadSDK;

/**
 * Gives the push SDK the app uses: "pn" (HPNS) or "jg" (JPush), from the manifest meta-data MEAP_PUSH_TYPE,
 * "pn" when it is not set.
 */
public class NSMeapPushLoadSDKFactory {

	public static String type;

	public static NSMeapInterfacePushLoadSDK getNSMeapPushLoadSDKIntance(Context context) {
		if (type == null) {
			String t = null;
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				t = info.metaData == null ? null : info.metaData.getString("MEAP_PUSH_TYPE");
			} catch (PackageManager.NameNotFoundException e) {
				t = null;
			}
			type = "jg".equals(t) ? "jg" : "pn";
		}
		return "jg".equals(type) ? new NSMeapJGPushLoadSDK() : new NSMeapPNPushLoadSDK();
	}
}
