/*
 * Flags calls that arrive within 500 ms of the previous call.
 */
package com.alritro.meap.core.net.http.bigio.util;

import android.os.SystemClock;

import com.alritro.meap.core.util.NSMeapLogger;

/**
 * 时间间隔控制器
 * 
 */
public class  TimeIntervalControl {
    private long timestamp = 0;
    private final static long TIME_INTERVAL = 500;//判断时间间隔，大于500ms为正常操作

    /**
     * 
     * 检查时间间隔，如果发生连续的操作，则返回true
     * 
     * @return true:连续敲击，false:正常
     */
    public boolean checkTimeInterval() {
        boolean ret = false;
        // The first call always returns false.
        if (timestamp != 0
                && SystemClock.uptimeMillis() - timestamp < TIME_INTERVAL) {
            ret = true;
            NSMeapLogger.w("操作太频繁，TimeInterval = "
                    + (SystemClock.uptimeMillis() - timestamp));
        }
        // The time is refreshed on every call, even a rejected one, so calls 400 ms apart keep
        // returning true.
        timestamp = SystemClock.uptimeMillis();
        return ret;

    }
}
