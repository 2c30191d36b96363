/*
 * Starts a background NSMeapDownLoadThread for the string in args[0] and reports the outcome from
 * its listener. Success sends the local file path, failure sends an IO_EXCEPTION result carrying
 * the failure code, and stop sends an error. "downloadFileWithFileToken" uses a constructor with
 * an extra null argument and no trailing flag, while any other action passes a trailing false.
 * execute returns once the thread is started, before the download ends.
 */
package com.alritro.meap.plugin;

import android.annotation.SuppressLint;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.cordova.api.NSMeapPluginResult;
import com.alritro.meap.core.net.http.bigio.download.NSMeapDownLoadThread;
import com.alritro.meap.core.net.http.bigio.DataTransferThread.NSMeapOnStateChangeListener;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NewApi")
public class NSMeapFileDownloadPlugin extends NSMeapCordovaPlugin {
@Override
public boolean execute(String action, JSONArray args,
      final NSMeapCallbackContext context) throws JSONException {
  // The condition is negated: the first branch handles every action except
  // "downloadFileWithFileToken", so any other action string also starts a download and is not
  // rejected.
  if (!"downloadFileWithFileToken".equals(action)) {
      // args.getString(0) throws JSONException before the thread exists if index 0 is missing.
      // execute declares the exception, so it propagates and does not reach the callback.
      NSMeapDownLoadThread downloadThread = new NSMeapDownLoadThread(
              cordova.getCordovaActivity(), args.getString(0),
              new NSMeapOnStateChangeListener() {

                  @Override
                  public void onWaiting(String hint) {

                  }

                  @Override
                  public void onStop(String hint) {
                      // onStop and onFailure both end the call with an error-side result, while
                      // onWaiting and onStart do nothing and onLoading only logs the position.
                      context.error("下载stop");
                  }

                  @Override
                  public void onStart(String url, String hint) {

                  }

                  @Override
                  public void onLoading(String url, int length, int position,
                          int state) {
                      NSMeapLogger.e("updateProgressBar", (position + ""));
                  }

                  @Override
                  public void onFailure(String hint, String code) {
                      // The status carries the code string given by the thread as its message, so
                      // the script receives that code on failure.
                      context.sendPluginResult(new NSMeapPluginResult(
                          NSMeapPluginResult.Status.IO_EXCEPTION, code));
                  }

                  @Override
                  public void onSuccess(String url,
                          String localFilePath, String myHash) {
                      NSMeapLogger.e(getClass().getName(),
                              "download success!!!!!!!!!!!");
                      NSMeapLogger.e(getClass().getName(), "path="
                              + localFilePath);
                      context.success(localFilePath);
                  }

              }, false);
      // The thread is started and not waited on; the result reaches the script later through the
      // listener methods.
      downloadThread.start();
  } else {
      // Same listener behaviour as the first branch; only the constructor differs, taking a null
      // third argument and no boolean flag.
      NSMeapDownLoadThread downloadThread = new NSMeapDownLoadThread(
              cordova.getCordovaActivity(), args.getString(0), null,
              new NSMeapOnStateChangeListener() {

                  @Override
                  public void onWaiting(String hint) {

                  }

                  @Override
                  public void onStop(String hint) {
                      context.error("下载stop");
                  }

                  @Override
                  public void onStart(String url, String hint) {

                  }

                  @Override
                  public void onLoading(String url, int length, int position,
                          int state) {
                      NSMeapLogger.e("updateProgressBar", (position + ""));
                  }

                  @Override
                  public void onFailure(String hint, String code) {
                      context.sendPluginResult(new NSMeapPluginResult(
                          NSMeapPluginResult.Status.IO_EXCEPTION, code));
                  }

                  @Override
                  public void onSuccess(String url,
                          String localFilePath, String myHash) {
                      NSMeapLogger.e(getClass().getName(),
                              "download success!!!!!!!!!!!");
                      NSMeapLogger.e(getClass().getName(), "path="
                              + localFilePath);
                      context.success(localFilePath);
                  }

              });
      downloadThread.start();
  }
  // true here means only that the download was started; its result arrives later through context.
  return true;
}
}
