/*
 * Dialog button handler that closes the scan activity; the login prompt uses it as the cancel
 * choice.
 */
package com.fenletro.app.zxing;

import android.content.DialogInterface;

/**
 * 取消
 */
final class CancelFinishListener implements
		DialogInterface.OnClickListener {
	final MipcaActivityCapture activity;

	CancelFinishListener(MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) 
	{
		activity.finish();
	}
}
