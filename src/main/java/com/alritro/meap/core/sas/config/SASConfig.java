/*
 * Constant holder for the statistics preferences file name and its keys; the private constructor
 * prevents instances.
 */
package com.alritro.meap.core.sas.config;

/**
 * 统计模块的本地存储（SharedPreferences）文件与键.
 */
public final class SASConfig {

    public static final String SAS_FILE_NAME = "nsmeap_sas";

    public static final String SAS_KEY_FIRSTLAUNCH = "sas_first_launch";

    public static final String SAS_KEY_LAST_LONGITUDE = "sas_last_longitude";

    public static final String SAS_KEY_LAST_LATITUDE = "sas_last_latitude";

    private SASConfig() {
    }
}
