/*
 * Posted by WebResourceLoader to the WebView so that loadUrl, and with it a javascript: URL, runs
 * on the WebView's thread.
 */
package com.brirevia.mbank.utils;

final class LoadUrlRunnable implements Runnable {
    final WebResourceLoader webLoader;
    private final String url;

    LoadUrlRunnable(WebResourceLoader loader, String s) {
        webLoader = loader;
        url = s;
    }

    @Override
    public void run() {
        webLoader.webView.loadUrl(url);
    }
}
