/*
 * Serves settings from one private SharedPreferences file, opened lazily on the first read and
 * kept for later reads. One instance exists per process, bound to the application context of the
 * first caller.
 */
package com.alritro.meap.core.util.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences（文件nsmeap_config）中的配置.
 */
public class NSMeapPreferenceConfig implements NSMeapIConfig {

    public static final String PREFERENCE_NAME = "nsmeap_config";

    private static NSMeapPreferenceConfig instance;

    private final Context mContext;

    private SharedPreferences mPreferences;

    private NSMeapPreferenceConfig(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized NSMeapPreferenceConfig getPreferenceConfig(Context context) {
        if (instance == null) {
            instance = new NSMeapPreferenceConfig(context);
        }
        return instance;
    }

    @Override
    public void loadConfig() {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isLoadConfig() {
        return mPreferences != null;
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        if (!isLoadConfig()) {
            loadConfig();
        }
        return mPreferences.getString(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (!isLoadConfig()) {
            loadConfig();
        }
        // Values stored as Integer are returned directly. Any other stored value is parsed from
        // its text, so " 42 " gives 42, while a Boolean or unparsable text gives the default.
        Object value = mPreferences.getAll().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
