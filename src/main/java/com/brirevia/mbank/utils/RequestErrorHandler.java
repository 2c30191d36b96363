/*
 * Shows a fixed request-failed toast on the manager's current activity for any message, ignoring
 * its contents; CtripSsoThread sends it an empty message.
 */
package com.brirevia.mbank.utils;

import android.os.Handler;
import android.os.Message;

import com.brinevik.utils.ToastUtils;

final class RequestErrorHandler extends Handler {
	final ServiceRequestManager manager;

	RequestErrorHandler(ServiceRequestManager outer) {
		this.manager = outer;
	}

	@Override
	public final void handleMessage(Message message) {
		ToastUtils.showUpdatingToast(ServiceRequestManager.activity, "请求失败");
	}
}
