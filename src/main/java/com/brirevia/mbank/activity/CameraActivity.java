/*
 * Lets a web page pick a photo. A dialog offers camera or gallery, and its choice goes to
 * CameraPickerDialogListener. onActivityResult turns the result into a file path and calls the
 * page function named by the calback extra through NativePlugin. The activity finishes after any
 * result.
 */
package com.brirevia.mbank.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.brirevia.mbank.plugin.NativePlugin;
import com.brirevia.mbank.utils.SharedPrefs;

import java.io.File;

/**
 * 网页选择照片：拍照或从相册选取，以 javascript:calback('图片路径') 交回网页
 */
public class CameraActivity extends Activity {

	private String callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callback = getIntent().getStringExtra("calback");
		new AlertDialog.Builder(this).setTitle("选择照片")
				.setItems(new String[] {"拍照", "从相册选择"}, new CameraPickerDialogListener(this))
				.setNegativeButton("取消", new CameraFinishClickListener(this))
				.setOnCancelListener(new CameraCancelListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK sends nothing to the page.
		if (resultCode == RESULT_OK) {
			String path;
			if (data != null && data.getData() != null) {
				path = imagePath(data.getData());
			} else {
				// Without a returned Uri, the photo is taken to be the file named by the tempName
				// preference under the external storage root.
				path = new File(Environment.getExternalStorageDirectory(),
						SharedPrefs.getStringOrDefault("tempName", "")).getAbsolutePath();
			}
			// The path is escaped so that a quote or backslash in it cannot end the single-quoted
			// JS string early.
			NativePlugin.webViewLoadUrl("javascript:" + callback + "('" + jsEscape(path) + "')");
		}
		finish();
	}

	/** 将字符串转为可放入单引号 JS 字符串中的形式 */
	private static String jsEscape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '/' || c == ':' || c == '.' || c == '_' || c == '-') {
				sb.append(c);
			} else {
				String h = Integer.toHexString(c);
				sb.append("\\u").append("0000".substring(h.length())).append(h);
			}
		}
		return sb.toString();
	}

	/** 相册返回的 Uri 对应的文件路径，查不到时用 Uri 本身 */
	private String imagePath(Uri uri) {
		String path = null;
		// The DATA column gives a file path for media store Uris; other Uris may return no row,
		// which falls back to the Uri text.
		Cursor cursor = getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA},
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path != null ? path : uri.toString();
	}
}
