package com.brinevik.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Name kept for the callers; the dialog comes from ProgressDialogFactory.
 */
public final class ProgressDialogUtils {
    public static ProgressDialog create(Context context) {
        return ProgressDialogFactory.create(context);
    }
}
