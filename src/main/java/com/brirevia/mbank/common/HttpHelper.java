package com.brirevia.mbank.common;

import android.app.Activity;

import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.config.AppConfig;

/**
 * http网络请求帮助类
 * 
 */
public final class HttpHelper {
    /**
     * Each call builds a new client bound to the given activity. Nothing is cached or shared
     * between calls.
     */
    public static NSMeapHttpClient createClient(Activity activity) {
        return new NSMeapHttpClient(activity);
    }

    /**
     * The HTTPS flag is read from AppConfig.useHttps on every call, so a change only affects
     * requests built after it.
     */
    public static NSMeapHttpRequest createRequest() {
        NSMeapHttpRequest req = NSMeapHttpRequest.get();
        req.setHttps(AppConfig.useHttps);
        return req;
    }
}
