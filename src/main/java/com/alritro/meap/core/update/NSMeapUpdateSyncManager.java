/*
 * Asks the server synchronously whether an update is available and, if so, downloads the returned
 * file on a background thread. The code argument selects the mode. Code 0 reports the app's
 * version name and only logs the download. Any other code reports the version stored as
 * smallVersion; after the download it copies the file into the app path and saves the new version
 * as smallVersion. The fileUrl and version fields carry the reply's values to the download
 * callbacks, and every error is printed and swallowed.
 */
package com.alritro.meap.core.update;

import android.content.Context;
import android.os.Message;

import com.alritro.meap.core.common.NSMeapFileUtil;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.bigio.DataTransferThread.NSMeapOnStateChangeListener;
import com.alritro.meap.core.net.http.bigio.download.NSMeapDownLoadThread;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class NSMeapUpdateSyncManager {

	final Context mContext;
	/**
	 * Holds the most recently started download; a new check replaces the reference.
	 */
	private NSMeapDownLoadThread downLoadThread;
	private final boolean type = false;
	/**
	 * fileUrl and version are written by autoCheckVersion and read later by the download
	 * callbacks, so a second check before a download finishes changes what the earlier callbacks
	 * log and store.
	 */
	String fileUrl;
	String version;
	private boolean isAuto = false;

	public NSMeapUpdateSyncManager(Context context) {
		super();
		mContext = context;
	}

	public NSMeapUpdateSyncManager(Context context, boolean isAuto) {
		super();
		mContext = context;
		this.isAuto = isAuto;
	}

	/**
	 * Blocks on a synchronous post and returns the parsed response, or rethrows the exception the
	 * client put in the message instead.
	 */
	private NSMeapHttpResponse checkSyncVersion(String methodName, final int code) throws Exception {
		String nativeVersion = AppUtil.getAppVersionName(mContext,
				mContext.getPackageName());
		NSMeapHttpRequest httpRequest = NSMeapHttpRequest.get();
		String androidId = AppUtil.getDeviceId(mContext);
		httpRequest.setHead(methodName, androidId);
		// Stays "0" when reading the stored value throws.
		String smallVersion="0";
        try {
            smallVersion = SharedUtil.getString(mContext, "versionCode", "smallVersion");
        } catch (Exception e) {
        }
		// Mode 0 reports the app's version name; other codes report the stored smallVersion, i.e.
		// the version saved after the last successful copy.
		if (code == 0) {
			httpRequest
					.getBody()
					.putParameter("appKey",
							StringEndpoint.get(mContext.getPackageName()))
					.putParameter("deviceType", StringEndpoint.get("3"))
					.putParameter("version",StringEndpoint.get(nativeVersion));
		} else {
			httpRequest
					.getBody()
					.putParameter("appKey",
							StringEndpoint.get(mContext.getPackageName()))
					.putParameter("deviceType", StringEndpoint.get("3"))
					.putParameter("version",StringEndpoint.get(String.valueOf(smallVersion)));
		}
		NSMeapHttpClient httpClient = new NSMeapHttpClient(mContext);

		// The returned Message's obj holds either the response or an Exception.
		Message msg = httpClient.SyncPost(httpRequest);

		NSMeapHttpResponse response = null;
		if(msg.obj instanceof NSMeapHttpResponse){
			response = (NSMeapHttpResponse)msg.obj;
		}else{
			//抛出异常
			Exception e = (Exception)msg.obj;
			// Rethrown so that autoCheckVersion's catch handles request errors and parse errors
			// alike.
			throw e;
		}
		return response;
	}

	/**
	 * 版本检查更新
	 */
	public void autoCheckVersion(boolean type, final int code) {
		try {
			NSMeapHttpResponse response = checkSyncVersion(
					"autoUpdateVersion",code);

			// A null response bean ends the check with nothing done.
			DataBean bean = response.getBody().getResponseBean();
            if(bean!=null){
                List<DataBean> dataBeans = bean.getChildElementBeans();
                // Only the first child entry is read; an empty list throws, which the outer catch
                // handles.
                DataBean dataBean = dataBeans.get(0);
                Boolean result = (Boolean) dataBean.getEndpointValue("result");
                if (result) {
                    // url takes precedence; fileUrl is the fallback, and both are trimmed.
                    if(dataBean.getEndpointValue("url")!=null){
                        fileUrl = dataBean.getEndpointValue("url").toString().trim();
                    }else{
                        fileUrl = dataBean.getEndpointValue("fileUrl").toString().trim();
                    }

                    version = (String) dataBean.getEndpointValue("version");

                    // Only non-zero codes install the download; mode 0 just fetches and logs.
                    if (code != 0) {
                        downLoadThread = new NSMeapDownLoadThread(mContext, fileUrl,
                                new NSMeapOnStateChangeListener() {

                                    @Override
                                    public void onWaiting(String url) {

                                    }

                                    @Override
                                    public void onSuccess(String url, String fileName,
                                                          String filePath) {
                                        NSMeapLogger.d("completeDownload==" + fileName);
                                        if (fileName != null) {
                                            try {
                                                // Any copy failure returns before the version is
                                                // saved, so the next check still reports the old
                                                // smallVersion.
                                                NSMeapFileUtil.copyDirectory(new File(fileName),
                                                        new File(FilePathUtil.getAppPath(mContext)));
                                            } catch (RuntimeException e) {
                                                e.printStackTrace();
                                                return;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            try {
                                                // Saving the new smallVersion makes the next
                                                // non-zero check report it to the server.
                                                SharedUtil.putString(mContext, "versionCode", "smallVersion", version);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onStop(String url) {
                                        // Logs the fileUrl field rather than the callback's url,
                                        // so it shows the latest check's value.
                                        NSMeapLogger.d("stopDownload==" + fileUrl);
                                    }

                                    @Override
                                    public void onStart(String url, String fileName) {
                                        NSMeapLogger.d("beginDownload==" + fileUrl);
                                    }

                                    @Override
                                    public void onLoading(String url, int total, int current, int progress) {
                                        NSMeapLogger.d("updateProgressBar==" + current);
                                    }

                                    @Override
                                    public void onFailure(String url, String error) {
                                        NSMeapLogger.d("error==" + error);
                                    }
                                },false);
                        downLoadThread.start();
                    } else {
                        // Mode 0 downloads the file, but its callbacks only log; nothing is copied
                        // or recorded.
                        downLoadThread = new NSMeapDownLoadThread(mContext, fileUrl,
                                new NSMeapOnStateChangeListener() {

                                    @Override
                                    public void onWaiting(String url) {

                                    }

                                    @Override
                                    public void onSuccess(String url, String fileName,
                                                          String filePath) {
                                        NSMeapLogger.d("completeDownload==" + fileName);
                                    }

                                    @Override
                                    public void onStop(String url) {
                                        NSMeapLogger.d("stopDownload==" + fileUrl);
                                    }

                                    @Override
                                    public void onStart(String url, String fileName) {
                                        NSMeapLogger.d("beginDownload==" + fileUrl);
                                    }

                                    @Override
                                    public void onLoading(String url, int total, int current, int progress) {
                                        NSMeapLogger.d("updateProgressBar==" + current);
                                    }

                                    @Override
                                    public void onFailure(String url, String error) {
                                        NSMeapLogger.d("error==" + error);
                                    }
                                },false);
                        downLoadThread.start();
                    }
                } else {
                    // When no update is available, the server's message is only logged.
                    String message = (String) dataBean
                            .getEndpointValue("message");
                    NSMeapLogger.d("message==" + message);
                }
            }
		} catch (Exception e) {
            // Any failure, including a rethrown request error, ends the check with only a stack
            // trace.
            e.printStackTrace();
		}
	}
}
