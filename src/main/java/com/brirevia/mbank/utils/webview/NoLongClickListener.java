package com.brirevia.mbank.utils.webview;

import android.view.View;

final class NoLongClickListener implements View.OnLongClickListener {

    NoLongClickListener(CordovaWebViewConfigurator paramCordovaWebViewConfigurator) {
        this.configurator = paramCordovaWebViewConfigurator;
    }

    // consumes long clicks so the web view shows no context menu
    @Override
    public final boolean onLongClick(View paramView) {
        return true;
    }

    final CordovaWebViewConfigurator configurator;
}
