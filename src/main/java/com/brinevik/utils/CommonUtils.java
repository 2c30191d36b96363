package com.brinevik.utils;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.Timer;

public final class CommonUtils {

    /**
     * DecimalFormat针对的是double和float类型，
     * NumberFormat类来格式化整型数据。
     */
    static DecimalFormat moneyFormat = new DecimalFormat("##,###,###,##0.00");

    private static final Timer softInputTimer = new Timer(true);

    /**
     * 取得系统路径
     *
     * @return 系统路径
     */
    public static String getStoragePath() {
        // Falls back to the download cache directory when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            return Environment.getDownloadCacheDirectory().getPath();
        }
    }

    /**
     * Returns "" instead of null when the intent, its extras or the key is missing.
     */
    public static String getIntentExtra(Activity activity, String key) {
        return activity.getIntent() != null && activity.getIntent().getExtras() != null && activity.getIntent().getExtras().getString(key) != null ? activity
                .getIntent().getExtras().getString(key) : "";
    }

    /**
     * 显示或隐藏软键盘
     *
     * @param editText
     * @param toggle
     */
    public static void toggleSoftInput(EditText editText, boolean toggle) {
        // One shared Timer is used for all calls. The task runs 50 ms later on that Timer's thread,
        // not the calling thread.
        softInputTimer.schedule(new SoftInputTask(editText, toggle), 50);
    }
}
