/*
 * Listener for the cancel button of the dialog that GestureLoginResponseHandler shows on the lock
 * code; its onClick body is empty.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final GestureLoginResponseHandler handler;

    CancelDialogClickListener(GestureLoginResponseHandler parent) {
        handler = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
