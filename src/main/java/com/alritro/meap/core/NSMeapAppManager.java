/*
 * Keeps one process-wide list of open activities, created on first use, and finishes them all on
 * exit, optionally ending the process. Activities are added and removed by their own code; AppExit
 * empties the list.
 */
package com.alritro.meap.core;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.Stack;

/**
 * 界面栈管理与退出应用.
 */
public final class NSMeapAppManager {

    private static NSMeapAppManager instance;

    /**
     * Guarded by this object's lock; the same activity added twice appears twice.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private NSMeapAppManager() {
    }

    public static synchronized NSMeapAppManager getAppManager() {
        if (instance == null) {
            instance = new NSMeapAppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 关闭全部界面，isKillProcess为true时结束进程. */
    public void AppExit(Context context, Boolean isKillProcess) {
        Activity[] activities;
        synchronized (this) {
            // Copied and cleared under the lock, then finished outside it, so removeActivity calls
            // made while finishing do not touch the array being walked.
            activities = activityStack.toArray(new Activity[activityStack.size()]);
            activityStack.clear();
        }
        for (Activity activity : activities) {
            // Activities already finishing are left alone.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Null or false keeps the process alive after the activities close.
        if (Boolean.TRUE.equals(isKillProcess)) {
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }
}
