/*
 * Checks the server for a newer app version and downloads the package through the system
 * DownloadManager. checkVersion posts a queryNewVersion request and reports back to the caller's
 * Handler. The caller then passes the returned appPath to downloadVersion, which chooses the
 * allowed networks, asking the user first when on mobile data, before download enqueues the
 * request. compareVersion orders dotted version strings numerically and drives the status
 * decision.
 */
package com.alritro.meap.core.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alritro.meap.core.common.FileUtil;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.netstate.NSMeapNetWorkUtil;
import com.alritro.meap.core.util.secert.MD5;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 应用更新管理类<br/>
 */
public class NSMeapAppUpdateManager {

	/**
	 * 客户端类型
	 */
	private static final String appType = "android";

	/**
	 * 设备类型
	 */
	private static final String deviceType = "phone";

	/**
	 * 下载文件以md5形式的键保存
	 */
	public static final String DOWNLOAD_FILENAME = "download_filename";

	/**
	 * 版本检查成功
	 */
	public static final int CHECKVERSON_SUCCESS = 0;

	/**
	 * 版本检测失败
	 */
	public static final int CHECKVERSON_FAIL = -1;

	/**
	 * 用于获取应用版本信息
	 */
	private Context mContext;

	/**
	 * Obtained lazily by init on the first download and reused afterwards.
	 */
	private DownloadManager downloadManager;

	public NSMeapAppUpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Android download manager 下载应用版本
	 * 
	 * @param reDownload
	 *            true允许使用移动网络下载， false仅使用WiFi下载
	 */
	final void download(String path, boolean reDownload) {
		if (downloadManager == null) {
			init();
		}
		DownloadManager.Request request = getDownloadRequest(path, reDownload);
		long id = downloadManager.enqueue(request);
		// The enqueue id is stored as a string via SharedUtil under DOWNLOAD_FILENAME, keyed by
		// the MD5 of the URL, so the same path always maps to the same key.
		String key = MD5.MD5Hashing(path);
		SharedUtil.putString(mContext, DOWNLOAD_FILENAME, key, String.valueOf(id));
	}

	/**
	 * 显示提示是否更新对话框
	 */
	private void getDialog(final String path) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("更新应用");
		builder.setMessage("当前处于手机网络状态，是否立即更新？");
		// Confirming allows mobile data and Wi-Fi; cancelling does not abort but queues a
		// Wi-Fi-only download.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				download(path, true);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				download(path, false);
			}
		});
		builder.show();
	}

	/**
	 * 获取downloadManager请求实例
	 * 
	 * @param reDownload
	 * @return
	 */
	private DownloadManager.Request getDownloadRequest(String path, boolean reDownload) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
		// 允许下载的网络类型
		if (reDownload)
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);
		else
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		// 下载通知
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// 显示在下载界面
		request.setVisibleInDownloadsUi(true);
		// 下载应用名称
		request.setTitle(mContext.getApplicationInfo()
				.loadLabel(mContext.getPackageManager()).toString());
		// 文件下载位置: 外部公共存储中以包名命名的目录
		String fileName = FileUtil.getFileName(path);
		request.setDestinationInExternalPublicDir(mContext.getPackageName(),
				fileName);
		return request;
	}

	/**
	 * DownloadManger实例化
	 */
	private void init() {
		downloadManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * 检查应用版本，结果通过handler返回
	 * 
	 * @param handler
	 */
	public void checkVersion(final Handler handler) {
		NSMeapHttpRequest request = new NSMeapHttpRequest();
		// 配置报文头
		request.getHead().setInteface("com.alritro.meap.manager.api.IManager").setMethod("queryNewVersion");
		// 配置报文体
		request.getBody().putParameter("appKey", mContext.getPackageName())
				.putParameter("appType", NSMeapAppUpdateManager.appType)
				.putParameter("deviceType", NSMeapAppUpdateManager.deviceType);
		NSMeapLogger.i(request.toJson());
		NSMeapHttpClient client = new NSMeapHttpClient(mContext);
		try {
			// Any exception thrown by post itself is caught below and only printed, so the handler
			// then receives no message.
			client.post(request, new NSMeapDataBeanHttpResponseHandler(request,mContext) {

						@Override
						public void onFailure(Exception exception, String msg) {
							// Network or parse failure: what is CHECKVERSON_FAIL and obj carries
							// the exception.
							handler.obtainMessage(NSMeapAppUpdateManager.CHECKVERSON_FAIL, exception).sendToTarget();
						}

						@Override
						protected void onSuccess(int statusCode, Header[] headers, Object t) {
							// Status stays -1 unless a readable response with head code 0 and a
							// non-empty remote version proves otherwise. 0 means the versions are
							// equal, 1 that local is below minVersion, and 2 that local is older
							// but not below minVersion. A local version newer than the remote also
							// leaves -1.
							int status = NSMeapAppUpdateManager.CHECKVERSON_FAIL;

							NSMeapHttpResponse nsMeapHttpResponse = null;
							if (t instanceof NSMeapHttpResponse) {
								nsMeapHttpResponse = (NSMeapHttpResponse) t;
							}
							// 返回信息
							String msg = "";
							String path = "";
							Integer code = nsMeapHttpResponse != null
									? nsMeapHttpResponse.getHead().getCode().getValue() : null;
							// Head code 0 marks a successful query; the fields are read from the
							// appVersion object of the response bean.
							if (nsMeapHttpResponse != null && code.intValue() == 0) {

								DataBean dataBean = nsMeapHttpResponse.getBody().getResponseBean();
								String version = (String) dataBean.getEndpointValue("appVersion.version");
								String minVersion = (String) dataBean.getEndpointValue("appVersion.minVersion");
								msg = (String) dataBean.getEndpointValue("appVersion.message");
								path = (String) dataBean.getEndpointValue("appVersion.appPath");
								String localVersion = AppUtil.getAppVersionName(mContext,
										mContext.getPackageName());

								NSMeapLogger.i(String
										.format("remote version = %s, local version = %s",
												version, localVersion));

								if (!TextUtils.isEmpty(version)) {
									// 本地版本低于服务器版本
									if (compareVersion(localVersion, version) < 0) {
										// Example: local 1.2, remote 1.5 and min 1.3 gives 1; with
										// min 1.0 or no min it gives 2.
										if (!TextUtils.isEmpty(minVersion) && compareVersion(localVersion, minVersion) < 0) {
											// 本地版本低于最小版本
											status = NSMeapAppUpdateManager.CHECKVERSON_SUCCESS + 1;
										} else {
											// 本地版本不低于最小版本或未设置最小版本
											status = NSMeapAppUpdateManager.CHECKVERSON_SUCCESS + 2;
										}
									} else {
										// 本地版本与服务器版本一致，不需要更新应用
										if (compareVersion(localVersion, version) == 0)
											status = NSMeapAppUpdateManager.CHECKVERSON_SUCCESS;
									}
								}
							}
							// JSONObject用于储存比较数据
							JSONObject jsonObject = new JSONObject();
							// A failed put is only printed; the message is still sent with
							// whatever fields were set.
							try {
								jsonObject.put("key", status);
								jsonObject.put("message", msg);
								jsonObject.put("appPath", path);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The message what is CHECKVERSON_SUCCESS even when status is -1, so
							// callers must read the key field of the JSON string, for example
							// {"key":2,"message":...,"appPath":...}.
							handler.obtainMessage(NSMeapAppUpdateManager.CHECKVERSON_SUCCESS, jsonObject.toString())
									.sendToTarget();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新应用版本
	 * 
	 * @param path 应用地址
	 */
	public void downloadVersion(final String path) {
		// On mobile data the user is asked first; otherwise the request is restricted to Wi-Fi,
		// and DownloadManager holds it until Wi-Fi is available.
		boolean connected = NSMeapNetWorkUtil.isMobileConnected(mContext);
		if (connected) {
			getDialog(path);
		} else {
			download(path, false);
		}
	}

	/**
	 * 按版本号逐段比较数字（"1.10" 新于 "1.9"），缺少的段按 0 计；返回 -1、0 或 1
	 */
	public static int compareVersion(String a, String b) {
		// A null string becomes an empty array, so every part reads as 0 and null equals "0" or
		// "0.0".
		String[] x = a == null ? new String[0] : a.trim().split("\\.");
		String[] y = b == null ? new String[0] : b.trim().split("\\.");
		// Walks the longer array, and missing parts count as 0, so "2" equals "2.0". Example:
		// "1.10" against "1.9" compares 1 with 1, then 10 with 9, and returns 1.
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long d = versionPart(x, i) - versionPart(y, i);
			if (d != 0) {
				return d < 0 ? -1 : 1;
			}
		}
		return 0;
	}

	private static long versionPart(String[] parts, int i) {
		long n = 0;
		// Reads only the leading digits of part i: "3-beta" gives 3, while "rc1" or an empty part
		// gives 0. An index past the end also yields 0 because the loop condition checks it first.
		for (int k = 0; i < parts.length && k < parts[i].length() && Character.isDigit(parts[i].charAt(k)); k++) {
			n = n * 10 + (parts[i].charAt(k) - '0');
		}
		return n;
	}

}
