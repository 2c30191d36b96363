/*
 * Creates a LoadingDialog with the custom progress style and keeps the latest one in a static
 * field that each call overwrites.
 */
package com.brinevik.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.brinevik.basic.R;

public abstract class ProgressDialogFactory {
    private static LoadingDialog dialog;

    public static ProgressDialog create(Context context) {
        dialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        return dialog;
    }
}
