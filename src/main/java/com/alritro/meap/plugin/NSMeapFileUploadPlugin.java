/*
 * Uploads the file whose path is argument 0 on a background NSMeapUploadThread and reports the
 * outcome asynchronously through the captured callback. execute starts the thread and returns true
 * at once. The listener answers later: success on completion, and error when the upload stops or
 * fails. Progress is only logged.
 */
package com.alritro.meap.plugin;

import android.annotation.SuppressLint;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.net.http.bigio.DataTransferThread.NSMeapOnStateChangeListener;
import com.alritro.meap.core.net.http.bigio.upload.NSMeapUploadThread;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NewApi")
public class NSMeapFileUploadPlugin extends NSMeapCordovaPlugin{
	@Override
	public boolean execute(String action, JSONArray args,
			final NSMeapCallbackContext context) throws JSONException {
		
		// Argument 0 is read here for logging and again for the thread, so a missing index 0
		// throws JSONException before any thread starts.
		NSMeapLogger.e(this.getClass().getName(), "filePath=" + args.getString(0));
		new NSMeapUploadThread(NSMeapFileUploadPlugin.this.cordova.getCordovaActivity(), 
				args.getString(0), 
				null,
				new NSMeapOnStateChangeListener() {
			
					@Override
					public void onWaiting(String url) {
					
					}
			
					@Override
					public void onStop(String url) {
						context.error("上传stop" );
					}
			
					@Override
					public void onStart(String url, String filePath) {
					
					}
			
					@Override
					public void onSuccess(String url, String filePath, String response) {
						// Inside the anonymous listener, this.getClass() names the listener class,
						// not the plugin.
						NSMeapLogger.e(this.getClass().getName(), "upload success!!!!!!!!!!!!!!!!");
						context.success("上传成功");
					}
			
					@Override
					public void onLoading(String url, int totalSize,
							int currentSize, int percent) {
						NSMeapLogger.e("updateProgressBar", currentSize+"");
					}
			
					@Override
					public void onFailure(String url, String message) {
						NSMeapLogger.e(this.getClass().getName(), "upload error!!!!!!!!!!!!!!!!");
						context.error("上传出错" );
					}
			
		}).start();
		
		return true;
	}
}
