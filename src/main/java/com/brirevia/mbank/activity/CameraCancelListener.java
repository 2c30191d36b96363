/*
 * Finishes the CameraActivity it was given when the dialog it listens to is cancelled, for example
 * with the back key.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;

final class CameraCancelListener implements DialogInterface.OnCancelListener
{
	final CameraActivity activity;

	CameraCancelListener(CameraActivity pCameraActivity)
	{
		this.activity = pCameraActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}
}
