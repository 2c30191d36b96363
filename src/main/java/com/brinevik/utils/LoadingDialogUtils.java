package com.brinevik.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * Name kept for the callers; the dialog comes from ProgressDialogFactory.
 */
public final class LoadingDialogUtils {
    public static Dialog createLoadingDialog(Context context) {
        return ProgressDialogFactory.create(context);
    }
}
