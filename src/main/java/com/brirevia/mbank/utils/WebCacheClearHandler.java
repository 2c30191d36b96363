/*
 * Hides JsPackageInstaller's progress dialog when any message arrives, whatever its code.
 */
package com.brirevia.mbank.utils;

import android.os.Handler;
import android.os.Message;

final class WebCacheClearHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        JsPackageInstaller.hideProgressDialog();
    }
}
