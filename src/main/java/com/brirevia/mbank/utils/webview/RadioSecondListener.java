/*
 * Runs the second radio option's action in CordovaWebActivity's web view when clicked; for
 * example, "g()" loads "javascript:g()".
 */
package com.brirevia.mbank.utils.webview;

import android.view.View;

final class RadioSecondListener
        implements View.OnClickListener {
    final CordovaWebActivity activity;
    private final String action;

    RadioSecondListener(CordovaWebActivity paramCordovaWebActivity, String actionStr) {
        this.activity = paramCordovaWebActivity;
        this.action = actionStr;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.webView.loadUrl("javascript:" + this.action);
    }
}
