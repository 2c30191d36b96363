/*
 * Downloads the functions in mainActivity.updatableFunctions one at a time, with
 * mainActivity.updateStep as the shared cursor. Each message reports the outcome for the current
 * step: what 0 records that function's key and version in the SrcVersion table, -1 keeps the
 * cursor so the same function is downloaded again, and any other value moves on without recording.
 * It then starts the download at the cursor if any remain, passing mainActivity.handler for the
 * next report.
 */
package com.brirevia.mbank.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.brirevia.mbank.database.DatabaseManager;
import com.brirevia.mbank.entity.NewFunctionInfo;
import com.brirevia.mbank.utils.FileDownloader;

final class VersionUpdateHandler extends Handler {

	final MainActivity mainActivity;

	VersionUpdateHandler(final MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		int arg1 = msg.what;
		// 当下载成功时，更新SrcVersion内功能的版本号
		if (arg1 == 0 && mainActivity.updateStep < mainActivity.updatableFunctions.size()) {
			SQLiteDatabase database = DatabaseManager.getInstance(mainActivity.activityContext).getDatabase();
			ContentValues values = new ContentValues();
			values.put("funcKey", mainActivity.updatableFunctions.get(mainActivity.updateStep).getFuncKey());
			values.put("currentVersion", mainActivity.updatableFunctions.get(mainActivity.updateStep).getCurrentVersion());
			database.insert("SrcVersion", null, values);
			DatabaseManager.getInstance(mainActivity.activityContext).close();
		}
		// 消息为-1时不前进，重新下载当前功能
		if (arg1 != -1) {
			// Example: with three functions and step 2, a what of 0 records index 2 and moves to
			// 3, so no further download starts.
			mainActivity.updateStep++;
		}

		if (mainActivity.updateStep < mainActivity.updatableFunctions.size()) {
			FileDownloader downloader = new FileDownloader(mainActivity.activityContext);
			String versionPath = mainActivity.updatableFunctions.get(mainActivity.updateStep).getVersionPath();
			downloader.setFunctionInfo(mainActivity.updatableFunctions.get(mainActivity.updateStep));
			downloader.download(versionPath, mainActivity.handler);
		}
	}
}
