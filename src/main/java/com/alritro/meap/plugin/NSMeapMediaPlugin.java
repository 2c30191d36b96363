/*
 * Launches a system activity chosen by argument 0: camera capture, gallery pick, sound recording
 * or video capture. The resulting file path is delivered to the JavaScript callback from
 * onActivityResult. execute stores the callback context, and for camera and video also the
 * expected output path, in fields that onActivityResult later reads. As a result, only the most
 * recent request's context receives a reply. For camera and video, file names in argument 1 are
 * placed under the default image directory and refused if they resolve outside it.
 */
package com.alritro.meap.plugin;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.imate.JsonUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class NSMeapMediaPlugin extends NSMeapCordovaPlugin {

	private final String MEDIA_CAMERA = "camera";
	/**
	 * Request codes let onActivityResult tell results apart. "audio" and "playaudio" both use
	 * REQUEST_AUDIO, so they launch and report identically.
	 */
	private final int REQUEST_CAMERA = 1000001;

	private final String MEDIA_PICTURE = "picture";
	private final int REQUEST_PICTURE = 1000002;

	private final String MEDIA_AUDIO = "audio";
	private final String MEDIA_PLAYAUDIO = "playaudio";
	private final int REQUEST_AUDIO = 1000003;

	private final String MEDIA_VIDEO = "video";
	private final int REQUEST_VIDEO = 1000004;

	/**
	 * Replaced on every execute, so a second call made before the first result arrives receives
	 * that first result.
	 */
	private NSMeapCallbackContext callbackContext;

	private String imageFile;
	private String videoFilePath;

	@Override
	public boolean execute(String strAction, JSONArray arg1,
			NSMeapCallbackContext ctx) throws JSONException {
		Intent intent = null;
		callbackContext = ctx;
		// Argument 1 is read for every type, so a missing index throws JSONException even for
		// picture or audio.
		String type = arg1.getString(0);
		NSMeapLogger.d("execute------------------>" + type);
		String fileName = arg1.getString(1);
		if (TextUtils.isEmpty(fileName)) {
		}
		if (MEDIA_CAMERA.equals(type)) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String filePath = FilePathUtil.getDefaultImagePath(mActivity);
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(filePath, arg1.getString(1));
			// A name such as "../x" resolves outside the directory; it gets an error reply, and
			// the method still returns true.
			if (!isInsideDir(dir, file)) {
				ctx.error("invalid file name");
				return true;
			}

			// This is the path reported back when the REQUEST_CAMERA result arrives.
			imageFile = filePath + arg1.getString(1);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			cordova.startActivityForResult(this, intent, REQUEST_CAMERA);

		} else if (MEDIA_PICTURE.equals(type)) {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			cordova.startActivityForResult(this, intent, REQUEST_PICTURE);

		} else if (MEDIA_AUDIO.equals(type)) {
			intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
			cordova.startActivityForResult(this, intent, REQUEST_AUDIO);

		} else if (MEDIA_PLAYAUDIO.equals(type)) {
			intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
			cordova.startActivityForResult(this, intent, REQUEST_AUDIO);

		} else if (MEDIA_VIDEO.equals(type)) {

			String filePath = FilePathUtil.getDefaultImagePath(mActivity);
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String videoPath = filePath + arg1.getString(1);
			File videoFile = new File(videoPath);
			if (!isInsideDir(dir, videoFile)) {
				ctx.error("invalid file name");
				return true;
			}
			videoFilePath = videoPath;
			Uri uri = Uri.fromFile(videoFile);
			intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			cordova.startActivityForResult(this, intent, REQUEST_VIDEO);

		}

		// An unrecognised type launches nothing and never answers the callback.
		return true;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first. A
	 * separator is appended to the base so that a sibling such as /sd/img2/a.jpg does not match
	 * base /sd/img, while /sd/img/a.jpg does. An IOException counts as outside.
	 */
	private boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base
					: base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void initialize(NSMeapCordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		NSMeapLogger.d("medio", "onActivityResult" + requestCode
				+ (resultCode == Activity.RESULT_OK) + ("null != intent" + (null != intent)));
		try {

			NSMeapLogger.e("medio","REQUEST_AUDIO" + JsonUtils.obj2Json(intent));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String filepath = null;
		// Any result other than RESULT_OK, such as a cancel, sends no reply to the callback.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_PICTURE) {

				NSMeapLogger.e("medio", "PICTURE");
				Uri uri = intent.getData();
				// Queries the picked URI's DATA column for a file path. If there is no row or the
				// column is missing, filepath stays null and null is passed to success.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = mActivity.getContentResolver().query(uri,
						filePathColumn, null, null, null);
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

							if (columnIndex >= 0) {
								filepath = cursor.getString(columnIndex);
							}
						}
					} finally {
						cursor.close();
					}
				}
				if (callbackContext != null) {
					callbackContext.success(filepath);
				}

			} else if (requestCode == REQUEST_CAMERA) {

				NSMeapLogger.e("medio", "camera");

				// The camera result reports the path planned in execute, not anything read from
				// the returned intent.
				if (callbackContext != null && imageFile != null) {
					callbackContext.success(imageFile);
				}

			} else if (requestCode == REQUEST_VIDEO) {

				if (callbackContext != null && videoFilePath != null) {
					callbackContext.success(videoFilePath);
				}

			} else if (requestCode == REQUEST_AUDIO) {

				Uri uri = intent.getData();
				// The recorder's content URI is looked up as the picture's; a file URI has no provider.
				Cursor cursor = mActivity.getContentResolver().query(uri,
						new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
				// When the query gives no row, the URI's own path is used instead.
				filepath = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
				if (cursor != null) {
					cursor.close();
				}
				NSMeapLogger.e("medio", "audio_path" + filepath);

				if (callbackContext != null) {
					callbackContext.success(filepath);
				}

			}
		}

	}

}
