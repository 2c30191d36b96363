/*
 * Application subclass that publishes itself for getInstance, fills AppConfig and the map key from
 * the package manager, restores the saved web root and starts location. instance is set before
 * super.onCreate so that getInstance already returns this during the base class start-up.
 */
package com.brirevia.mbank.application;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alritro.meap.core.NSMeapApplication;
import com.brirevia.mbank.activity.IPSettingsActivity;
import com.brirevia.mbank.common.FilePaths;
import com.brirevia.mbank.common.TempStore;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.LocationHelper;
import com.brirevia.mbank.utils.SharedPrefs;

/**
 * 应用入口：保存实例，填写包名、版本与百度 key，恢复网页根地址并启动定位
 */
public class MyApplication extends NSMeapApplication {

	/** 百度地图 key，取自清单 meta-data "com.baidu.lbsapi.API_KEY" */
	public static String apiKey;

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
		AppConfig.packageName = getPackageName();
		try {
			// If the package lookup fails, versionName or apiKey stays null and start-up
			// continues.
			AppConfig.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, and apiKey then stays
			// null.
			if (info.metaData != null) {
				apiKey = info.metaData.getString("com.baidu.lbsapi.API_KEY");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 网页根地址：IP 设置保存的地址，默认为本地解压的网页包
		TempStore.setValue(SharedPrefs.getStringOrDefault(IPSettingsActivity.prefName,
				FilePaths.allDataUri));
		// 定位结果写入 sp_last_local_*，供查周边使用
		LocationHelper.getInstance().start(this);
	}
}
