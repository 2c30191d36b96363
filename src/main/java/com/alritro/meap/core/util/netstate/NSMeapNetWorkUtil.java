package com.alritro.meap.core.util.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态查询.
 */
public final class NSMeapNetWorkUtil {

    /** 网络类型. */
    public enum netType {
        wifi, mobile, noneNet
    }

    private NSMeapNetWorkUtil() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static netType getAPNType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return netType.noneNet;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? netType.wifi : netType.mobile;
    }
}
