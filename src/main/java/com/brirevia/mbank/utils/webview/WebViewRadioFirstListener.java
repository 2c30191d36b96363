/*
 * Runs the first radio option's action in WebViewActivity's web view when clicked; for example,
 * "f()" loads "javascript:f()".
 */
package com.brirevia.mbank.utils.webview;

import android.view.View;

final class WebViewRadioFirstListener
        implements View.OnClickListener {
    final WebViewActivity activity;
    private final String action;

    WebViewRadioFirstListener(WebViewActivity paramWebViewActivity, String actionStr) {
        this.activity = paramWebViewActivity;
        this.action = actionStr;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.webView.loadUrl("javascript:" + this.action);
    }
}
