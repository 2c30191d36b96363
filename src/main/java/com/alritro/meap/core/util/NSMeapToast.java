/*
 * Shows a short Toast on the main thread. Called there, it shows at once; called elsewhere, the
 * same Toast is posted to a Handler on the main Looper and shown after this method has returned.
 */
package com.alritro.meap.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示，可在任意线程调用.
 */
public final class NSMeapToast {

    private NSMeapToast() {
    }

    public static void showToast(final Context context, final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
