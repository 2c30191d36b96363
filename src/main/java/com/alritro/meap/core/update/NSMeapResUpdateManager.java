/*
 * Checks the server for newer resource packages per module, downloads a module's package on a
 * background thread and unzips it into <app path>/res/<moduleId>. The installed version is kept in
 * the res_sp_file preferences under "<moduleId>_version". checkResVersion posts its result to the
 * caller's Handler and fills serverVersions. dowoloadResVersion then asks the server for the
 * module's package URL and passes _download the version from serverVersions, or the stored one.
 * That version is recorded only after the supplied NSMeapUnZipInterface reports a successful
 * unzip, so ResBean.isNews keeps comparing against the last good install.
 */
package com.alritro.meap.core.update;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.bigio.DataTransferThread.NSMeapOnStateChangeListener;
import com.alritro.meap.core.net.http.bigio.download.NSMeapDownLoadThread;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源包更新管理类
 */
public class NSMeapResUpdateManager {

	/**
	 * 获取新版本失败
	 */
	private static final int WHAT_RES_CHECKRESVERSION_FAILURE = 0;
	/**
	 * 下载完成
	 */
	public static final int RES_DOWNLOAD_SUCCESS = 1;
	/**
	 * 开始下载
	 */
	private static final int WHAT_DOWNLOAD = 1;
	/**
	 * 获取到最新版本
	 */
	private static final int WHAT_RES_CHECKRESVERSION_SUCCESS = 3;
	/**
	 * 资源包版本信息
	 */
	private static final String RES_SP_FILE = "res_sp_file";
	/**
	 * 资源包文件夹名称.
	 */
	private static final String RES_FILE_DIR = "res";
	/**
	 * Used for the HTTP client, shared preferences, the app path and the app version name;
	 * ResBean.isNews reaches it through its manager reference.
	 */
	Context mContext;
	/**
	 * Set on each checkResVersion call and read only when a reply arrives, so a later call
	 * redirects the replies of earlier pending requests to its own handler.
	 */
	Handler handler;
	/**
	 * 检查新版本时服务器返回的各模块版本(模块id -> 版本)
	 */
	final Map<String, String> serverVersions = new HashMap<String, String>();
	
	public NSMeapResUpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * 下载资源包
	 * 
	 * @param url
	 *            服务器版本地址
	 * @param version
	 *            解压成功后记录的模块版本
	 */
	final void _download(String url, final String moduleId,
			final NSMeapUnZipInterface unzipManager, final String version) {
		// The target directory <app path>/res/<moduleId> is created here if missing, before the
		// download starts.
		final String resfilePath = getResfilePath(moduleId);
		NSMeapDownLoadThread downLoadThread = new NSMeapDownLoadThread(
				mContext,
				url,
				resfilePath,
				new NSMeapOnStateChangeListener() {

					@Override
					public void onWaiting(String url) {
					}

					@Override
					public void onSuccess(String url, String fileName,
							String filePath) {
						/*
						 * 将file缓存至本地.----解压缩
						 */
						if (unzipManager != null) {
							// The downloaded fileName is handed to the unzipper as the archive
							// path, with the module directory as destination.
							boolean b = unzipManager.unzip(fileName,
									resfilePath);
							// The version is stored only on a successful unzip; a failed unzip or
							// a null unzipManager leaves the previously recorded version in place,
							// so the next check still compares against the old one.
							if (b) {
								// 存储至共享文件
								SharedUtil.putString(mContext, RES_SP_FILE,
										getResVersionKey(moduleId), version);
							}
						}
					}

					@Override
					public void onStop(String url) {
					}

					@Override
					public void onStart(String url, String fileName) {
					}

					@Override
					public void onLoading(String url, int total, int current,
							int progress) {
					}

					@Override
					public void onFailure(String url, String error) {
					}
				}, false);
		// Runs asynchronously; _download returns before the file arrives and reports nothing back
		// to its caller.
		downLoadThread.start();
	}
	
	final String getResVersionKey(String moduleId) {
		// For example moduleId "news" gives the key "news_version".
		return new StringBuilder(moduleId).append("_version").toString();
	}

	/**
	 * Builds <app path>/res/<moduleId> and creates any missing directories, unlike
	 * getResModelFilePath, which only looks the path up.
	 */
	private String getResfilePath(String moduleId) {
		String filePath = FilePathUtil.getAppPath(mContext);
		StringBuilder builder = new StringBuilder(String.valueOf(filePath));
		builder.append(File.separator);
		builder.append(RES_FILE_DIR);
		builder.append(File.separator);
		builder.append(moduleId);
		File file = new File(builder.toString());
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	/**
	 * 检查是否有新版本。
	 * 
	 * @param moduleId
	 *            模块id.
	 * @param handler
	 *            结果监听
	 */
	public void checkResVersion(String moduleId,
			final Handler handler) {
		this.handler = handler;
		NSMeapHttpRequest httpRequest = new NSMeapHttpRequest();
		// Queries queryNewResVersion on IManager with device type and resource type only; the
		// reply lists modules in appResource.
		httpRequest
				.getHead()
				.setInteface("com.alritro.meap.manager.api.IManager")
				.setMethod(
						"queryNewResVersion");
		httpRequest.getBody()
				.putParameter("deviceType", "phone")
				.putParameter("resType", "android");
		// 网络调用
		NSMeapHttpClient httpClient = new NSMeapHttpClient(mContext);
		try {
			httpClient.post(httpRequest, new NSMeapDataBeanHttpResponseHandler(
					httpRequest, mContext) {

				@Override
				public void onFailure(Exception e, String response) {
					// Failure posts what 0 with the exception as obj; the caller's handler tells
					// it apart from the success what 3.
					NSMeapResUpdateManager.this.handler.obtainMessage(WHAT_RES_CHECKRESVERSION_FAILURE, e)
							.sendToTarget();
				}

				@Override
				protected void onSuccess(int statusCode, Header[] headers,
						Object responseObject) {
					NSMeapHttpResponse httpResponse = null;
					if (responseObject instanceof NSMeapHttpResponse) {
						httpResponse = (NSMeapHttpResponse) responseObject;
					}
					// A reply of another type ends the callback without posting anything, so the
					// handler receives no message for this check.
					if (httpResponse == null) {
						return;
					}
					// 请求成功
					if (httpResponse.getHead().getCode().getValue().intValue() == 0) {
						DataBean dataBean = httpResponse.getBody()
								.getResponseBean();
						List<DataBean> listDataBeans = dataBean
								.getListDataBean("appResource");
						List<ResBean> list = new ArrayList<NSMeapResUpdateManager.ResBean>();
						for (DataBean dataBean2 : listDataBeans) {
							ResBean resBean = getResBean(dataBean2);
							// Every listed module's server version is recorded, new or not, so
							// dowoloadResVersion can store it after a later install; a repeated
							// moduleID overwrites the earlier entry.
							serverVersions.put(resBean.moduleID, resBean.version);
							// isNews also fills compel and message, which the JSON entries below
							// read.
							if (resBean.isNews()) {
								list.add(resBean);
							}
						}
						// 判断是否有新版本
						JSONArray array = new JSONArray();
						JSONObject object = null;
						// With no module needing an update, the array stays empty and is still
						// sent, as [].
						if (list.size() > 0) {
							for (ResBean resBean : list) {
								object = new JSONObject();
								try {
									object.put("moduleID", resBean.moduleID);
									object.put("compel", resBean.compel);
									object.put("message", resBean.message);
									array.put(object);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						NSMeapLogger.i(array.toString());
						// obj is a JSONArray of {moduleID, compel, message} objects, one per
						// module that needs an update.
						NSMeapResUpdateManager.this.handler.obtainMessage(WHAT_RES_CHECKRESVERSION_SUCCESS,
								array).sendToTarget();
					}
				}
			});
		} catch (Exception e) {
			// Exceptions thrown by post are only printed; the handler gets no message in that
			// case.
			e.printStackTrace();
		}
	}

	/**
	 * 下载资源包
	 * 
	 * @param moduleId
	 *            模块id.
	 * @param unzipManager
	 *            解压缩包实现
	 */
	public void dowoloadResVersion(final String moduleId,
			final NSMeapUnZipInterface unzipManager) {
		// The installed version, "1.0" if this module was never recorded, is sent to the server
		// and serves as the fallback version to record.
		final String nativeVersion = SharedUtil.getString(mContext,
				RES_SP_FILE, getResVersionKey(moduleId), "1.0");
		NSMeapHttpRequest httpRequest = new NSMeapHttpRequest();
		httpRequest
				.getHead()
				.setInteface("com.alritro.meap.manager.api.IManager")
				.setMethod(
						"DowoloadResVersion");
		// funcKey carries the module id.
		httpRequest.getBody()
				.putParameter("resType", "android")
				.putParameter("version", nativeVersion)
				.putParameter("funcKey", moduleId);
		NSMeapHttpClient httpClient = new NSMeapHttpClient(mContext);
		try {
			httpClient.post(httpRequest, new NSMeapDataBeanHttpResponseHandler(
					httpRequest, mContext) {
				@Override
				public void onFailure(Exception e, String response) {
					// Failure only runs the base handler's behaviour; the caller is not notified.
					super.onFailure(e, response);
				}

				@Override
				protected void onSuccess(int statusCode, Header[] headers,
						Object responseObject) {
					NSMeapHttpResponse httpResponse = null;
					if (responseObject instanceof NSMeapHttpResponse) {
						httpResponse = (NSMeapHttpResponse) responseObject;
					}
					if (httpResponse == null) {
						return;
					}
					// 请求成功
					if (httpResponse.getHead().getCode().getValue().intValue() == 0) {
						DataBean dataBean = httpResponse.getBody()
								.getResponseBean();
						// The package URL is read from appResource.resVersion in the reply.
						String url = (String) dataBean
								.getEndpointValue("appResource.resVersion");
						// A null or empty URL means nothing is downloaded.
						if (!TextUtils.isEmpty(url)) {
							// serverVersions is filled only by checkResVersion, so calling that
							// first lets the server's version be recorded; otherwise the currently
							// stored version is written again after unzip.
							String serverVersion = serverVersions.get(moduleId);
							_download(url, moduleId, unzipManager,
									serverVersion != null ? serverVersion : nativeVersion);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds one module entry from the check reply; compel and message stay null until isNews sets
	 * them.
	 */
	static class ResBean {
		public String compel;
		public String message;
		public String moduleID;
		public String version;
		public String maxVersion;
		public String minVersion;
		/**
		 * Gives isNews the owning manager's context and version key scheme.
		 */
		final NSMeapResUpdateManager manager;

		ResBean(NSMeapResUpdateManager manager) {
			this.manager = manager;
		}

		/**
		 * 判断是否需要更新。
		 * 
		 * @return true:是，false:不需要更新。
		 */
		boolean isNews() {
			// The app's version name is checked against the optional minVersion/maxVersion range;
			// a null bound is skipped.
			String nativeVersion = AppUtil.getAppVersionName(manager.mContext,
					manager.mContext.getPackageName());
			String resVersion = SharedUtil.getString(manager.mContext,
					RES_SP_FILE, manager.getResVersionKey(moduleID), "1.0");
			// If the app version lies outside the allowed range, the module is not offered, and
			// compel and message stay unset.
			if ((minVersion != null && NSMeapAppUpdateManager.compareVersion(nativeVersion, minVersion) < 0)
					|| (maxVersion != null && NSMeapAppUpdateManager.compareVersion(nativeVersion, maxVersion) > 0)) {
				return false;
			}
			// 判断当前版本是否大于服务器版本.
			if (NSMeapAppUpdateManager.compareVersion(resVersion, version) > 0) {
				compel = "1";
				message = "需要强制更新版本";
				return true;
			}
			// 判断当前版本是否小于服务器版本.
			if (NSMeapAppUpdateManager.compareVersion(resVersion, version) < 0) {
				compel = "0";
				message = "有新版本";
				return true;
			}
			return false;
		}
	}

	/**
	 * Each endpoint value must be a String or null for these casts to succeed.
	 */
	ResBean getResBean(DataBean bean) {
		ResBean resBean = new ResBean(this);
		resBean.version = (String) bean.getEndpointValue("version");
		resBean.maxVersion = (String) bean.getEndpointValue("maxVersion");
		resBean.minVersion = (String) bean.getEndpointValue("minVersion");
		resBean.moduleID = (String) bean.getEndpointValue("moduleID");
		return resBean;
	}

	/**
	 * 获取模块的资源文件地址。
	 * 
	 * @param moduleId
	 *            模块id.
	 * @return 资源包路径(绝对路径)
	 */
	public String getResModelFilePath(final String moduleId) {
		// Same path as getResfilePath, but nothing is created; null means the module has no
		// installed directory yet, including when the path exists as a plain file.
		String filePath = FilePathUtil.getAppPath(mContext);
		StringBuilder builder = new StringBuilder(String.valueOf(filePath));
		builder.append(File.separator);
		builder.append(RES_FILE_DIR);
		builder.append(File.separator);
		builder.append(moduleId);
		File file = new File(builder.toString());
		if (file.exists() && file.isDirectory()) {
			return file.getAbsolutePath();
		}
		return null;
	}


}
