/*
 * Empty marker interface implemented by WebViewActivity; it declares no methods.
 */
package com.brirevia.mbank.utils.webview;

public abstract interface WebViewContract {
}
