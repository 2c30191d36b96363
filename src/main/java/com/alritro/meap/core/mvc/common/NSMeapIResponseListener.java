/*
 * Lifecycle callbacks for a command: onSuccess, onRuning and onFailure carry a response, while
 * onStart and onFinish carry none.
 */
package com.alritro.meap.core.mvc.common;

/**
 * 命令执行过程的回调（在主线程）.
 */
public interface NSMeapIResponseListener {

    void onStart();

    void onSuccess(NSMeapResponse response);

    void onRuning(NSMeapResponse response);

    void onFailure(NSMeapResponse response);

    void onFinish();
}
