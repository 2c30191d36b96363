/*
 * Click listener that builds an explicit Intent for WebViewActivity, passes a fixed page from the
 * app's assets in the "loadUrl" extra, and starts it from KeyboardActivity.
 */
package com.brirevia.mbank.activity;

import android.content.Intent;
import android.view.View;

import com.brirevia.mbank.utils.webview.WebViewActivity;

final class KeyboardDemoClickListener implements View.OnClickListener {
    final KeyboardActivity activity;

    KeyboardDemoClickListener(KeyboardActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("loadUrl", "file:///android_asset/demo/abc/test.html");
        activity.startActivity(intent);
    }
}
