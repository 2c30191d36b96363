/*
 * Dialog button handler that closes the scan activity; showAlert attaches it, so confirming any
 * alert ends the scan page.
 */
package com.fenletro.app.zxing;

import android.content.DialogInterface;

/**
 * 确认后关闭扫码页
 */
final class ConfirmFinishListener implements
		DialogInterface.OnClickListener {
	final MipcaActivityCapture activity;

	ConfirmFinishListener(MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) 
	{
		activity.finish();
	}
}
