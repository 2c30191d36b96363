/*
 * Eagerly created singleton whose showToast only passes context and message on to
 * NSMeapToast.showToast.
 */
package com.alritro.meap.core.common;

import android.content.Context;

import com.alritro.meap.core.util.NSMeapToast;

/**
 * 单例的提示工具，显示交给 {@link NSMeapToast}.
 */
public final class ToastUtil {

    private static final ToastUtil INSTANCE = new ToastUtil();

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String message) {
        NSMeapToast.showToast(context, message);
    }
}
