/*
 * Handles clicks on CordovaWebActivity's left title button. "App.backToIndex()" or "backHome()"
 * finishes the activity; any other action string runs as "javascript:" plus the action in the
 * activity's web view.
 */
package com.brirevia.mbank.utils.webview;

import android.view.View;

final class LeftButtonListener
        implements View.OnClickListener {
    final CordovaWebActivity activity;
    private final String action;

    LeftButtonListener(CordovaWebActivity paramCordovaWebActivity, String actionStr) {
        this.activity = paramCordovaWebActivity;
        this.action = actionStr;
    }

    @Override
    public final void onClick(View paramView) {
        if (("App.backToIndex()".equals(this.action)) || (this.action.equals("backHome()"))) {
            this.activity.finish();
        } else {
            String message = "bacm func:" + this.action;

            this.activity.webView.loadUrl("javascript:" + this.action);
        }
    }
}
