package com.alritro.meap.core.common.utils;

import android.content.Context;

/**
 * SharedPreferences读写（私有模式）.
 */
public final class SharedUtil {

    private SharedUtil() {
    }

    /** 不存在时为"". */
    public static String getString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getString(Context context, String fileName, String key, String def) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static boolean deleteString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
