package com.brinevik.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public final class DialogUtils {
    static String TAG = "DialogUtils";
    static AlertDialog.Builder builder;

    /**
     * Shows a "提示" alert on the main thread: 确定 calls ok, 取消 (only when cancel is given) calls
     * cancel.
     */
    public static void showDialog(DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel,
                                  String message, Context context) {
        new Handler(Looper.getMainLooper()).post(new AlertTask(context, message, ok, cancel));
    }

    public static void showConfirmDialog(DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel,
                                         String message, Context context) {
        showDialog(ok, cancel, message, context);
    }

    /**
     * One-button alert that only closes itself.
     */
    public static void showMessage(Context context, String message) {
        showDialog(new DismissClickListener(), null, message, context);
    }
}
