/*
 * Finishes the given CameraActivity when any button of its dialog is pressed; the which argument
 * is ignored.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;

final class CameraFinishClickListener implements DialogInterface.OnClickListener
{
	final CameraActivity activity;

	CameraFinishClickListener(CameraActivity pCameraActivity)
	{
		this.activity = pCameraActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
