package com.brinevik.utils;

import android.content.Context;

public final class MessageUtils {
    /**
     * Shows the text as a toast; empty text shows nothing.
     */
    public static void showMessage(Context context, String message) {
        ToastUtils.showUpdatingToast(context, message);
    }
}
