/*
 * Handles clicks on CordovaWebActivity's right title button with the same rule as the left one.
 * "App.backToIndex()" or "backHome()" finishes the activity, and any other action runs as
 * "javascript:" plus the action.
 */
package com.brirevia.mbank.utils.webview;

import android.view.View;

final class RightButtonListener
        implements View.OnClickListener {
    final CordovaWebActivity activity;
    private final String action;

    RightButtonListener(CordovaWebActivity paramCordovaWebActivity, String actionStr) {
        this.activity = paramCordovaWebActivity;
        this.action = actionStr;
    }

    @Override
    public final void onClick(View paramView) {
        if (("App.backToIndex()".equals(this.action)) || ("backHome()".equals(this.action)))
            this.activity.finish();
        else
            this.activity.webView.loadUrl("javascript:" + this.action);
    }
}
