/*
 * Dialog button handler that only dismisses its own dialog, leaving the activity it was built with
 * open.
 */
package com.fenletro.app.zxing;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
final class DismissDialogListener implements
		DialogInterface.OnClickListener {
	final ElectricMoneyCreateActivity activity;

	DismissDialogListener(ElectricMoneyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) 
	{
		dialog.dismiss();
	}
}
