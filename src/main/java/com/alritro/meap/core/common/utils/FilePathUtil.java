/*
 * Builds fixed subdirectory paths under the app's private files directory, creating each directory
 * on every request, plus the external storage root. dir is the shared helper; every getter besides
 * getAppPath and getDefaultUnzipPath returns a path ending in "/".
 */
package com.alritro.meap.core.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的默认目录：应用目录之下，各目录以"/"结尾并已创建.
 */
public final class FilePathUtil {

    private FilePathUtil() {
    }

    /** 应用文件目录（不以"/"结尾）. */
    public static String getAppPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getSdcardPath() {
        // External storage root with a trailing "/".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    private static String dir(Context context, String name) {
        File file = new File(getAppPath(context), name);
        // The result is ignored, so an existing directory is fine and a failed create still
        // returns the path.
        file.mkdirs();
        return file.getAbsolutePath() + "/";
    }

    /** 解压目录（不以"/"结尾）. */
    public static String getDefaultUnzipPath(Context context) {
        String path = dir(context, "unZip");
        // Drops the "/" dir adds, e.g. .../files/unZip/ gives .../files/unZip.
        return path.substring(0, path.length() - 1);
    }

    public static String getDefaultEncryptPath(Context context) {
        // Each of these getters is dir with a fixed subdirectory name.
        return dir(context, "encrypt");
    }

    public static String getDefaultConfigPath(Context context) {
        return dir(context, "config");
    }

    public static String getDefaultStrPath(Context context) {
        return dir(context, "str");
    }

    public static String getDefaultImagePath(Context context) {
        return dir(context, "image");
    }

    public static String getDefaultDataBasePath(Context context) {
        return dir(context, "database");
    }

    public static String getDefaultDownLoadPath(Context context) {
        return dir(context, "download");
    }

    public static String getDefaultCrashPath(Context context) {
        return dir(context, "crash");
    }
}
