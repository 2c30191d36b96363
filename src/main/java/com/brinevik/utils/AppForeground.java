/*
 * Reports whether the top activity of the top running task belongs to the calling app's package,
 * or to any package listed in ignoredPackages.
 */
package com.brinevik.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AppForeground {
    private static List<String> ignoredPackages = new ArrayList<String>();

    /**
     * App是否出于前台
     *
     * @param context application     *
     * @return 如果当前应用出于前台，则返回true，出于后台则返回false
     */
    public static boolean isAppOnTop(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Assumes getRunningTasks returns at least one task; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0); // 应用程序位于堆栈的顶层
        String runningActivityPackageName = info.topActivity.getPackageName();  // 当前正在运行且位于栈顶的Activity的packageName
        String contextPackageName = context.getPackageName(); // 获得当前应用的packageName

        boolean result = false;
        if (runningActivityPackageName.equals(contextPackageName)) {
            result = true;  // 应用内的Activity运行在栈顶，处于前台
        }

        // 如果当前运行且栈顶的Activity处于忽略的列表中，则认为当前应用处于前台
        for (String ignored : ignoredPackages) {
            if (ignored.equals(runningActivityPackageName)) {
                result = true;
            }
        }
        return result;
    }
}
