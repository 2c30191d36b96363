/*
 * Serves settings from a properties file in the app's assets, read as UTF-8 on the first lookup. A
 * single instance is held for the process, bound to the first caller's application context. Values
 * are trimmed, and getInt parses their string form with the default as fallback.
 */
package com.alritro.meap.core.util.config;

import android.content.Context;

import com.alritro.meap.core.util.NSMeapLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * assets中nsmeap_config.properties的配置.
 */
public class NSMeapPropertiesConfig implements NSMeapIConfig {

    public static final String CONFIG_FILE = "nsmeap_config.properties";

    private static NSMeapPropertiesConfig instance;

    private final Context mContext;

    private Properties mProperties;

    private NSMeapPropertiesConfig(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized NSMeapPropertiesConfig getPropertiesConfig(Context context) {
        if (instance == null) {
            instance = new NSMeapPropertiesConfig(context);
        }
        return instance;
    }

    @Override
    public void loadConfig() {
        Properties properties = new Properties();
        try {
            InputStream in = mContext.getAssets().open(CONFIG_FILE);
            try {
                properties.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            NSMeapLogger.e(CONFIG_FILE + ": " + e.getMessage());
        }
        mProperties = properties;
    }

    @Override
    public boolean isLoadConfig() {
        return mProperties != null;
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        if (!isLoadConfig()) {
            loadConfig();
        }
        String value = mProperties.getProperty(key);
        return value == null ? defaultValue : value.trim();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {
            // The default is passed as text, so a missing key parses back to it. A stored value "
            // 30 " is trimmed and gives 30, while "abc" throws NumberFormatException and gives the
            // default.
            return Integer.parseInt(getConfig(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
