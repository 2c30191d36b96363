package com.alritro.meap.core.util.log;

/**
 * 日志开关.
 */
public final class NSMeapLoggerConfig {

    /** 调试模式：为false时应用装上崩溃处理. */
    public static boolean DEBUG = false;

    private NSMeapLoggerConfig() {
    }
}
