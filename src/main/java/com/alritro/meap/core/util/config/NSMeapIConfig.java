/*
 * Contract for reading string and int settings with fallback defaults.
 */
package com.alritro.meap.core.util.config;

/**
 * 键值配置.
 */
public interface NSMeapIConfig {

    void loadConfig();

    boolean isLoadConfig();

    String getConfig(String key, String defaultValue);

    int getInt(String key, int defaultValue);
}
