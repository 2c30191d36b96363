package com.alritro.meap.core.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

/**
 * 网络状态与字符串转换.
 */
public final class Tools {

    private Tools() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int toInteger(String value) {
        return Integer.parseInt(value.trim());
    }

    public static long toLong(String value) {
        return Long.parseLong(value.trim());
    }

    public static float toFloat(String value) {
        return Float.parseFloat(value.trim());
    }

    public static double toDouble(String value) {
        return Double.parseDouble(value.trim());
    }

    public static BigDecimal toBigDecimal(String value) {
        return new BigDecimal(value.trim());
    }

    /** yyyy-MM-dd HH:mm:ss[.f]. */
    public static Timestamp toTimestamp(String value) {
        return Timestamp.valueOf(value.trim());
    }

    /** yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd. */
    public static Date toDate(String value) {
        String text = value.trim();
        return DateUtil.parse(text, text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
    }
}
