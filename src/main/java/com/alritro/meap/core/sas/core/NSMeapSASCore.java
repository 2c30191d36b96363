/*
 * Static facade for usage statistics. init creates a single instance that keeps the application
 * context and a NSMeapSASCoreBusiness, and the lifecycle hooks feed timestamps and page marks into
 * NSMeapSASManager's shared static fields. onResume and onPause write the app start and stop
 * marks, and onPause then asks the business object to record an operation. init must run before
 * onPause or setDebugMode, because the business object only exists after doInit.
 */
package com.alritro.meap.core.sas.core;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.alritro.meap.core.common.utils.Tools;
import com.alritro.meap.core.sas.business.NSMeapSASCoreBusiness;
import com.alritro.meap.core.sas.utils.LogUtil;
import com.alritro.meap.core.util.secert.MD5;

import java.util.UUID;

public class NSMeapSASCore {
    /**
     * Guards doInit against running twice; onDestory clears it so a later init builds a new
     * business object.
     */
    private boolean isInit = false;
    private static String sid = null;

    private NSMeapSASCore() {
    }

    /**
     * Synchronized so two callers cannot both pass the isInit check. A repeated call before
     * onDestory only logs and returns. The application context is stored rather than the passed
     * one, so an Activity is not held.
     */
    private synchronized void doInit(Context context) {
        if (isInit) {
            LogUtil.i("不能重复初始化");
            return;
        }
        LogUtil.i("init 开始");
        this.mContext = context.getApplicationContext();
        coreBusiness = new NSMeapSASCoreBusiness(mContext);
        isInit = true;
        coreBusiness.isFirstLaunch();
        coreBusiness.doLaunch();
        // 有网络时检查本地数据
        if (Tools.isConnect(context)) {
            coreBusiness.checkLocalData();
        }
        LogUtil.i("init 结束");

    }

    /**
     * Lazily creates the single instance on first use; every static entry point goes through it.
     */
    private static NSMeapSASCore getInstance() {
        if (instance == null) {
            instance = new NSMeapSASCore();
        }
        return instance;
    }

    /**
     * The session id is the MD5 of a random UUID, made on first request and then reused for the
     * rest of the process; onDestory does not clear it.
     */
    public static String getSid() {
        if (sid == null) {
            sid = MD5.MD5Hashing(UUID.randomUUID().toString());
        }
        return sid;
    }

    /**
     * 初始化数据.
     * @param context 调用的Activity
     */
    public static void init(Context context) {
        getInstance().doInit(context);
    }

    /**
     * Clears only the init flag; the instance, its business object and the session id all stay.
     */
    public static void onDestory() {
        getInstance().isInit = false;
        LogUtil.i("核心统计类销毁 " + sid);
    }

    /**
     * 手动页面统计记录（页面结束）----需要手动记录时才调用，否则请不要调用.
     * @param pageName 页面名称
     */
    public static void onPageEnd(String pageName) {
        LogUtil.i("页面结束 onPause " + pageName);
        NSMeapSASManager.putPageStop(pageName);
    }

    /**
     * 手动页面统计记录（页面开始）------需要手动记录时才调用，否则请不要调用.
     * @param pageName 页面名称
     */
    public static void onPageStart(String pageName) {
        LogUtil.i("页面开始 onPause " + pageName);
        NSMeapSASManager.putPageSatrt(pageName);
    }

    /**
     * 停止计时.
     */
    public static void onPause(Activity context) {
        LogUtil.i("暂停计时 onPause " + context.getClass().getName());
        // Uses uptimeMillis like onResume, so NSMeapSASManager.getAppTime compares two marks from
        // the same clock, which does not advance during deep sleep.
        NSMeapSASManager.appStopTimeStamp = SystemClock.uptimeMillis();
        getInstance().coreBusiness.doOperation();
    }

    /**
     * 开始计时.
     */
    public static void onResume(Activity context) {
        LogUtil.i("开始计时 onResume " + context.getClass().getName());
        NSMeapSASManager.appStartTimeStamp = SystemClock.uptimeMillis();
    }

    public static void setDebugMode(boolean dbgOutput) {
        // Requires init first, because coreBusiness stays null until doInit runs.
        NSMeapSASCore.getInstance().coreBusiness.debug = dbgOutput;
    }

    public static void updateOnlineConfig(Context context) {
    }

    private static NSMeapSASCore instance = null;

    private Context mContext;

    private NSMeapSASCoreBusiness coreBusiness;
}
