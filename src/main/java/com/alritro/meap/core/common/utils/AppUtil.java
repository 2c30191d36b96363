/*
 * Static helpers that read app and device facts and start installs: a device id, manifest
 * meta-data, version names, connection kind, OS text, a timestamp and package checks. getDeviceId
 * pairs Settings.Secure with a stored fallback through SharedUtil. autoInstallApk uses an
 * ApkFileProvider content URI on Android 7.0 and later and a file URI before.
 */
package com.alritro.meap.core.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.util.UUID;

/**
 * 应用与设备信息.
 */
public final class AppUtil {

    private static final String SHARED_FILE = "meap_shared";

    private static final String DEVICE_ID_KEY = "meap_shared_deviceid";

    private AppUtil() {
    }

    /** ANDROID_ID；取不到时生成一个并保存. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only when ANDROID_ID fails this check does the method fall back to a stored id.
        if (ValidateUtil.isNotNull(id)) {
            return id;
        }
        id = SharedUtil.getString(context, SHARED_FILE, DEVICE_ID_KEY);
        if (ValidateUtil.isNull(id)) {
            // Generated once and stored, so later calls return the same value from SharedUtil.
            id = UUID.randomUUID().toString().replace("-", "");
            SharedUtil.putString(context, SHARED_FILE, DEVICE_ID_KEY, id);
        }
        return id;
    }

    /** 清单中application的meta-data，不存在为null. */
    public static Object getAppMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Null when the app has no meta-data or the key is absent; values keep their bundle
            // type, such as Integer or Boolean.
            return info.metaData == null ? null : info.metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // An unknown package or missing versionName gives "", never null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 应用标识即包名. */
    public static String getAppKey(Context context) {
        return context.getPackageName();
    }

    /** 接入方式：wifi、mobile 或 none. */
    public static String getAccess(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network counts as "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi counts as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getOSV() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getCurrentTime() {
        // Device local time, 24-hour clock, in US locale.
        return DateUtil.format(new java.util.Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static boolean isInstall(Context context, String packageName) {
        try {
            // Any exception, not just an unknown package, gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 打开系统安装界面，文件不存在时为false. */
    public static boolean autoInstallApk(Context context, String apkPath) {
        File file = new File(apkPath);
        if (!file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start it; the read grant lets the installer open
        // the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From API 24 a file URI passed to another app throws FileUriExposedException, hence the
        // content URI there.
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ApkFileProvider.uriFor(context, file)
                : Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }

    /** 静默安装（需要系统权限）. */
    public static void slientInstall(String apkPath) {
        try {
            // Blocks until pm exits; errors are only printed and the caller learns nothing.
            Runtime.getRuntime().exec(new String[] {"pm", "install", "-r", apkPath}).waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
