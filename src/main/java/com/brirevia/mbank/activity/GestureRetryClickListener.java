/*
 * Retry button of the lock dialog shown by GestureLoginResponseHandler: a click simulates a tap on
 * the activity's rightLinkView, so whatever listener that view has runs.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;

final class GestureRetryClickListener implements DialogInterface.OnClickListener {
    final GestureLoginResponseHandler handler;

    GestureRetryClickListener(GestureLoginResponseHandler parent) {
        handler = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.rightLinkView.performClick();
    }
}
