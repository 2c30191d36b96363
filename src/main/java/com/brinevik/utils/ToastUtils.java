/*
 * Shows toasts, first mapping some exception class names to text for the user. showShort, showLong
 * and the updating path translate their message, while showShortRes shows a resource string as is.
 * The updating path reuses one static Toast, so a new message replaces the one on screen instead
 * of queuing behind it.
 */
package com.brinevik.utils;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtils {

    static Toast toast = null;

    /**
     * Compares the trimmed message against fixed exception names and returns the mapped text, with
     * several names sharing one message. An unmatched message comes back unchanged, still
     * untrimmed. A null message throws NullPointerException at trim.
     */
    private static String translateErrorMessage(String message) {
        String msgErr;

        msgErr = message;
        if (msgErr.trim().equals("NSMeapHttpServerErrorException")) {
            msgErr = "服务器返回异常";
        } else if (msgErr.trim().equals("ConnectTimeoutException")) {
            msgErr = "联网超时，请重试";
        } else if (msgErr.trim().equals("ConnectException")) {
            msgErr = "联网超时，请重试";
        } else if (msgErr.trim().equals("SocketTimeoutException")) {
            msgErr = "联网超时，请重试";
        } else if (msgErr.trim().equals("HttpHostConnectException")) {
            msgErr = "请检查手机网络";
        } else if (msgErr.trim().equals("UnknownHostException")) {
            msgErr = "请检查手机网络";
        } else if (msgErr.trim().equals("IllegalStateException")) {
            msgErr = "信息返回异常";
        }

        return msgErr;
    }

    /**
     * 长时间显示Toast(资源)
     *
     * @param context 上下文
     * @param resId   资源ID
     */
    public static void showShortRes(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * 长时间显示Toast
     *
     * @param context   上下文
     * @param msgNotice 显示消息
     */
    public static void showShort(Context context, String msgNotice) {
        Toast.makeText(context, translateErrorMessage(msgNotice), Toast.LENGTH_LONG).show();
    }

    /**
     * 短时间显示Toast
     *
     * @param context   上下文
     * @param msgNotice 显示消息内容
     */
    public static void showLong(Context context, String msgNotice) {
        Toast.makeText(context, translateErrorMessage(msgNotice), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msgNotice) {
        showUpdatingToast(context, msgNotice);
    }

    /**
     * 显示正在更新的Toast
     *
     * @param context 上下文
     * @param msgNotice 显示的消息的内容
     */
    public static void showUpdatingToast(Context context, String msgNotice) {
        // Messages that StringUtils.isEmpty rejects show nothing at all.
        if (!StringUtils.isEmpty(msgNotice)) {
            msgNotice = translateErrorMessage(msgNotice);
            // The toast is built once with the first caller's context and kept in the static
            // field; later calls only change its text and show it again.
            if (toast == null) {
                toast = Toast.makeText(context, msgNotice, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgNotice);
            }
            toast.show();
        }
    }

}
