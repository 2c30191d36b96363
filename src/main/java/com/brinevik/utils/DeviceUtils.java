package com.brinevik.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceUtils {
    /**
     * The system's ANDROID_ID; where the system has none, an id made once and kept in preferences.
     */
    public static String getDeviceId(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(id)) {
            SharedPreferences sp = activity.getSharedPreferences("device_info", 0);
            id = sp.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("device_id", id).commit();
            }
        }
        return id;
    }

    /**
     * The device number sent when binding the device: the same id as getDeviceId.
     */
    public static String getDeviceNo(Activity activity) {
        return getDeviceId(activity);
    }
}
