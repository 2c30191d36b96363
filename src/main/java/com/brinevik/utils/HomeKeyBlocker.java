/*
 * Dialog key listener that consumes the Home key code and logs it, leaving every other key to the
 * dialog's default handling.
 */
package com.brinevik.utils;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class HomeKeyBlocker implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                // 屏蔽Home键
                Log.d(DialogUtils.TAG, "home键已屏蔽.");
                return true;

            default:
                break;
        }
        // Returning false lets the dialog handle the key normally.
        return false;
    }
}
