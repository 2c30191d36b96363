/*
 * Builds and shows an alert dialog that cannot be cancelled when this task runs. The builder goes
 * into the shared static DialogUtils.builder, so each run replaces any builder an earlier run left
 * there. HomeKeyBlocker is set as the dialog's key listener.
 */
package com.brinevik.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

final class AlertTask implements Runnable {
    private final Context context;
    private final String message;
    private final DialogInterface.OnClickListener positiveListener;
    private final DialogInterface.OnClickListener negativeListener;

    AlertTask(Context context, String message,
              DialogInterface.OnClickListener positiveListener,
              DialogInterface.OnClickListener negativeListener) {
        this.context = context;
        this.message = message;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    public final void run() {
        // Any exception from building or showing the dialog is printed and swallowed, so run never
        // throws to its caller.
        try {
            DialogUtils.builder = new AlertDialog.Builder(context);
            DialogUtils.builder.setCancelable(false);
            DialogUtils.builder.setMessage(message);
            DialogUtils.builder.setTitle("提示");
            DialogUtils.builder.setNegativeButton("确定", positiveListener);
            // With no negativeListener the dialog has a single button, the one wired to
            // positiveListener.
            if (negativeListener != null) {
                DialogUtils.builder.setPositiveButton("取消", negativeListener);
            }
            DialogUtils.builder.setOnKeyListener(new HomeKeyBlocker());
            DialogUtils.builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
