/*
 * Starts a skin package download through a Handler. DowoloadSkinVersion posts SKIN_DOWNLOAD,
 * handleMessage then calls downLoadSkin on the handler's thread, and downLoadSkin builds and
 * starts an NSMeapDownLoadThread with the stored Context and a listener whose callbacks do
 * nothing.
 */
package com.alritro.meap.core.skin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alritro.meap.core.net.http.bigio.DataTransferThread;
import com.alritro.meap.core.net.http.bigio.download.NSMeapDownLoadThread;

/**
 * 皮肤管理类
 */
public class NSMeapSkinManager {

	private Context mContext;

	private static final int CHECK_VERSION_SUCCESS = 0;

	private static final int SKIN_DOWNLOAD_SUCCESS = 10002;

	private static final int SKIN_DOWNLOAD = 0x10001;

	public NSMeapSkinManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs this manager, and that thread must have one.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Only SKIN_DOWNLOAD triggers work; any other what value is ignored.
			switch (msg.what) {
			case SKIN_DOWNLOAD:
				downLoadSkin();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 下载皮肤包
	 */
	final void downLoadSkin() {
		NSMeapDownLoadThread down = new NSMeapDownLoadThread(mContext, "",
				new DataTransferThread.NSMeapOnStateChangeListener() {

					@Override
					public void onWaiting(String identify) {

					}

					@Override
					public void onSuccess(String url, String path, String identify) {
					}

					@Override
					public void onStop(String identify) {

					}

					@Override
					public void onStart(String url, String identify) {
					}

					@Override
					public void onLoading(String identify, int total, int progress,
							int speed) {

					}

					@Override
					public void onFailure(String url, String identify) {
					}
				}, false);

		down.start();
	}

	public void checkSkinVersion(String currentVersion) {

	}

	public void DowoloadSkinVersion(String currentVersion) {

		// Posting rather than calling downLoadSkin directly moves the thread start onto the
		// handler's thread.
		mHandler.sendEmptyMessage(SKIN_DOWNLOAD);

	}

}
