/*
 * Handles the choice made in a picture-source dialog for CameraActivity. Item 0 starts the system
 * camera and has it write to a file on external storage. Item 1 opens the image picker. Both start
 * for a result, using requestCode.
 */
package com.brirevia.mbank.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.brirevia.mbank.utils.FileDeleteUtils;
import com.brirevia.mbank.utils.SharedPrefs;

import java.io.File;

final class CameraPickerDialogListener implements DialogInterface.OnClickListener
{
	final CameraActivity activity;

	private final boolean useTempName = true;

	/**
	 * Set just before each startActivityForResult; with useTempName true, both choices use 2.
	 */
	int requestCode;

	CameraPickerDialogListener(CameraActivity pCameraActivity)
	{
		this.activity = pCameraActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{    
		switch (which)
		{
			case 0 :
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String fileName;
				if (this.useTempName)
				{
					this.requestCode = 2;
					// The last saved temp photo is deleted before a new name is generated and
					// stored, so each capture replaces the one before it.
					String tempName = SharedPrefs.getStringOrDefault(
							"tempName", "");
					FileDeleteUtils.deleteFile(Environment
							.getExternalStorageDirectory().getAbsolutePath(), tempName);
					// The name is the current time in milliseconds plus .jpg; a reading of 12345
					// gives 12345.jpg.
					fileName = String.valueOf(System.currentTimeMillis())
							+ ".jpg";
					SharedPrefs.putString("tempName", fileName);
				}
				else
				{
					this.requestCode = 0;
					fileName = "image.jpg";
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
						new File(Environment.getExternalStorageDirectory(),
								fileName)));
				// 调用系统的拍照功能
				activity.startActivityForResult(intent, this.requestCode);
				break;
			case 1 :
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				if (this.useTempName)
				{
					this.requestCode = 2;
				}
				else
				{
					this.requestCode = 1;
				}
				i.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				activity.startActivityForResult(i, this.requestCode);
				break;
		}
	}
}
