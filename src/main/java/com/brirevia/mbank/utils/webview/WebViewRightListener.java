/*
 * Handles clicks on WebViewActivity's right title button. Only "backHome()" finishes the activity;
 * any other action, including "App.backToIndex()", runs as "javascript:" plus the action.
 */
package com.brirevia.mbank.utils.webview;

import android.view.View;

final class WebViewRightListener
        implements View.OnClickListener {
    final WebViewActivity activity;
    private final String action;

    WebViewRightListener(WebViewActivity paramWebViewActivity, String actionStr) {
        this.activity = paramWebViewActivity;
        this.action = actionStr;
    }

    @Override
    public final void onClick(View paramView) {
        if (this.action.equals("backHome()"))
            this.activity.finish();
        else
            this.activity.webView.loadUrl("javascript:" + this.action);
    }
}
