/*
 * Dialog button handler that opens the login screen with the gotoQRCode tag, using the scan
 * activity's activity field as context, then closes the scan activity.
 */
package com.fenletro.app.zxing;

import android.content.DialogInterface;

import com.brirevia.mbank.activity.LoginActivity;

/**
 * 跳转登录页并关闭扫码页
 */
final class LoginRedirectListener implements
		DialogInterface.OnClickListener {
	final MipcaActivityCapture activity;

	LoginRedirectListener(MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) 
	{
		LoginActivity.startLoginActivity(activity.activity, "gotoQRCode", null,
				false, 0);
		activity.finish();
	}
}
