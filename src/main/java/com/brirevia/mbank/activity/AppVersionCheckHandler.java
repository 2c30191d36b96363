/*
 * Handles the app version response for MainActivity. onSuccess copies the server's message and
 * path into the activity and compares AppConfig.versionName with the server's latest and minimum
 * versions to set activity.updateType. It then shows the update dialog. onFinish requests the
 * new-function list only when updateType is 0, so an optional (2) or forced (1) update holds that
 * request back. Failures go only to the base handler.
 */
package com.brirevia.mbank.activity;

import android.content.Context;
import android.text.TextUtils;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.update.NSMeapAppUpdateManager;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.ServiceRequestManager;

import org.apache.http.Header;

final class AppVersionCheckHandler extends NSMeapDataBeanHttpResponseHandler {
	final MainActivity	activity;
	
	AppVersionCheckHandler(MainActivity mainActivity,
			NSMeapHttpRequest request, Context context) {
		super(request, context);
		activity = mainActivity;
	}

	@Override
	public final void onFailure(final Exception error, final String content) {
		super.onFailure(error, content);
	}

	
	@Override
	public final void onFinish() {
		super.onFinish();
		// updateType is read as onSuccess left it. A failed request or an empty server version
		// leaves it unchanged, so the list request then depends on its earlier value.
		if(activity.updateType == 0) {
			activity.requestNewFunctionList();
		}
	}

	@Override
	protected final void onSuccess(final int statusCode, final Header[] headers,
			final Object body) {
		super.onSuccess(statusCode, headers, body);
		final ServiceRequestManager manager = 
				ServiceRequestManager.getInstance(activity.activityContext);
		final DataBean bean = manager.parseBean(body);
		if (bean != null) {
			// 服务器上取出的原始平台版本号
			final String pfVerServer = (String) 
					bean.getEndpointValue("appVersion.version");
			final String pfMinVerServer = (String) 
					bean.getEndpointValue("appVersion.minVersion");
			activity.updateMessage = (String) 
					bean.getEndpointValue("appVersion.message");
			activity.pendingText = (String) 
					bean.getEndpointValue("appVersion.appPath");
			final String pfVerLocal = AppConfig.versionName;
			// An empty server version returns before updateType changes and before
			// showVersionUpdateDialog runs. updateMessage and pendingText are already overwritten at
			// this point.
			if (TextUtils.isEmpty(pfVerServer)) {
				return;
			}
			/*
			 * 最新版本vesionName > 旧版本versionName: 有可选升级或强制升级
			 * 最新版本vesionName = 旧版本versionName, 大版本号的对比: 不用升级
			 */
			if (NSMeapAppUpdateManager.compareVersion(pfVerLocal, pfVerServer) < 0) {
				// Example: local 1.2 and server 1.5 with minimum 1.0 gives 2 (optional). With
				// minimum 1.3, the local version is below it and gives 1 (forced).
				if(NSMeapAppUpdateManager.compareVersion(pfVerLocal, pfMinVerServer) >= 0) {
					// 可选升级: 当前版本 >= 最小版本
					activity.updateType = 2;
				} else if(NSMeapAppUpdateManager.compareVersion(pfVerLocal, pfMinVerServer) < 0) {
					// 强制升级: 当前版本 < 最新版本, 并且小于最小版本
					activity.updateType = 1;
				}
			// 无需升级
			} else if(NSMeapAppUpdateManager.compareVersion(pfVerLocal, pfVerServer) == 0) {
				activity.updateType = 0;
			}
			// Reached for every non-empty server version. When the local version is above the
			// server's, updateType keeps its earlier value before the dialog is shown.
			activity.showVersionUpdateDialog();
		}
	}
}
