/*
 * Downloads or installs an app package, depending on the action, and reports 0 for success or 1
 * for failure. The two execute overloads behave the same and differ only in where the input comes
 * from: the raw-string form uses the whole string, and the JSONArray form uses element 0. "netURL"
 * starts a background NSMeapDownLoadThread whose listener answers later. Every other action name
 * installs directly through AppUtil.autoInstallApk and answers at once.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.net.http.bigio.DataTransferThread.NSMeapOnStateChangeListener;
import com.alritro.meap.core.net.http.bigio.download.NSMeapDownLoadThread;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;
import org.json.JSONException;

public class NSMeapInstallAPPPlugin extends NSMeapCordovaPlugin {
	private static final String netAction = "netURL";
	private static final String localAction = "installApp";

	@Override
	public boolean execute(String action, String rawArgs,
			final NSMeapCallbackContext context) {
		NSMeapLogger.d("action :: " + action);
		if (netAction.equals(action)) {
			// rawArgs is used directly as the download address, and execute returns true before
			// the download finishes.
			new NSMeapDownLoadThread(cordova.getCordovaActivity(), rawArgs,
					new NSMeapOnStateChangeListener() {

						@Override
						public void onWaiting(String arg0) {
						}

						@Override
						public void onStop(String arg0) {
							NSMeapLogger.d("stopDownload", "stopDownload==");
							// A stopped download reports 1, the same code as a failure.
							context.error(1);
						}

						@Override
						public void onStart(String arg0, String arg1) {
						}

						@Override
						public void onSuccess(String arg0, String arg1,
								String filePath) {
							NSMeapLogger.d("completeDownload",
									"completeDownload==");
							// Success reports 0 once downloading completes; the downloaded
							// filePath is not sent back.
							context.success(0);
						}

						@Override
						public void onLoading(String arg0, int total, int count,
								int current) {
							NSMeapLogger.d("updateProgressBar",
									"updateProgressBar==" + count);
						}

						@Override
						public void onFailure(String url, String throwMessage) {
							NSMeapLogger.d("downloadError", "downloadError=="
									+ throwMessage);
							context.error(1);
						}
					}, false).start();
		} else {
			// Any action other than netURL lands here, so an unrecognised name is handled as a
			// local install request.
			if (AppUtil.autoInstallApk(cordova.getCordovaActivity(), rawArgs)) {
				context.success(0);
			} else {
				context.error(1);
			}
		}
		// Always true, so the caller never sees an action rejected.
		return true;
	}

	@Override
	public boolean execute(String action, JSONArray rawArgs,
			final NSMeapCallbackContext context) throws JSONException {
		if (netAction.equals(action)) {
			// Element 0 is the address; a missing element throws JSONException out of execute
			// before a thread starts.
			new NSMeapDownLoadThread(cordova.getCordovaActivity(),
					rawArgs.getString(0), new NSMeapOnStateChangeListener() {

						@Override
						public void onWaiting(String arg0) {
						}

						@Override
						public void onStop(String arg0) {
							NSMeapLogger.d("stopDownload", "stopDownload==");
							context.error(1);
						}

						@Override
						public void onStart(String arg0, String arg1) {
						}

						@Override
						public void onSuccess(String arg0, String arg1,
								String filePath) {
							// Unlike the string overload, this log includes the second callback
							// argument.
							NSMeapLogger.d("completeDownload",
									"completeDownload==" + arg1);
							context.success(0);
						}

						@Override
						public void onLoading(String arg0, int total, int count,
								int current) {
							NSMeapLogger.d("updateProgressBar",
									"updateProgressBar==" + count);
						}

						@Override
						public void onFailure(String url, String throwMessage) {
							NSMeapLogger.d("downloadError", "downloadError=="
									+ throwMessage);
							context.error(1);
						}
					}, false).start();
		} else {
			if (AppUtil.autoInstallApk(cordova.getCordovaActivity(),
					rawArgs.getString(0))) {
				context.success(0);
			} else {
				context.error(1);
			}
		}
		return true;
	}

}
