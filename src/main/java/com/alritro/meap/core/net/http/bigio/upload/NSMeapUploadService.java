/*
 * Bound Android service whose binder starts and stops upload threads, tracking them by file name
 * in the shared NSMeapUploadThreadManager.mUploadThreads map. startUpload checks connectivity,
 * stops and replaces any thread already registered under that name, then registers and starts a
 * new one. When clients unbind, every registered upload is stopped and the map is cleared.
 */
package com.alritro.meap.core.net.http.bigio.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alritro.meap.core.net.http.bigio.DataTransferThread;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.netstate.NSMeapNetWorkUtil;

import java.util.Iterator;
import java.util.Set;

/**
 * 上传服务 
 */
public class NSMeapUploadService extends Service {

	private UploadBinder myBinder;

	@Override
	public IBinder onBind(Intent intent) {
		NSMeapLogger.d("NSMeapUploadService   onBind---");
		// Created once and returned for every later bind, so all clients share the same binder.
		if (myBinder == null) {
			myBinder = new UploadBinder();
		}
		return myBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		NSMeapLogger.d("  onCreate ");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// onBind runs before any unbind, so myBinder is already set here.
		myBinder.stopAllUpload();
		return super.onUnbind(intent);
	}

	/**
	 * 上传封装类
	 */
	public class UploadBinder extends Binder {

		public UploadBinder() {
		}

		/**
		 * 开始上传，如果存在绑定上传文件名中，则停止上一个上传并开始新的上传
		 * 
		 * @param fileName
		 *            文件名
		 * @param url
		 *            上传路径
		 * @param listener
		 *            文件状态监听程序
		 */
		public void startUpload(String fileName, String url,
				DataTransferThread.NSMeapOnStateChangeListener listener) {
			boolean isNetworkConnected = NSMeapNetWorkUtil
					.isNetworkConnected(NSMeapUploadService.this.getApplicationContext());
			// With no network the listener gets onFailure and then onStop, and no thread is
			// created or registered.
			if (!isNetworkConnected) {
				NSMeapLogger.w("网络不可用");
				listener.onFailure(fileName, "网络不可用");
				listener.onStop(fileName);
				return;
			}
			// At most one thread is kept per file name: an older one is stopped and removed before
			// the new one is put in.
			if (NSMeapUploadThreadManager.mUploadThreads.containsKey(fileName)) {
				NSMeapUploadThreadManager.mUploadThreads.get(fileName)
						.stopUpload();
				NSMeapUploadThreadManager.mUploadThreads.remove(fileName);
			}
			NSMeapUploadThread uploadThread = new NSMeapUploadThread(NSMeapUploadService.this,
					fileName, url, listener);
			NSMeapUploadThreadManager.mUploadThreads
					.put(fileName, uploadThread);
			uploadThread.start();
		}

		/**
		 * 停止全部正在上传的文件
		 */
		public void stopAllUpload() {
			// Each registered thread is stopped first, and the map is cleared only after the loop
			// so the key iterator is not disturbed.
			Set<?> keySet = NSMeapUploadThreadManager.mUploadThreads.keySet();
			Iterator<?> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				NSMeapUploadThreadManager.mUploadThreads
						.get(iterator.next()).stopUpload();
			}
			NSMeapUploadThreadManager.mUploadThreads.clear();
		}

		/**
		 * 停止上传
		 * 
		 * @param fileName
		 *            名称
		 */
		public void stopUpload(String fileName) {
			NSMeapLogger.d("fileName  stopUpload  fileName" + fileName);
			// A file name with no registered thread is ignored.
			if (NSMeapUploadThreadManager.mUploadThreads.containsKey(fileName)) {
				NSMeapUploadThreadManager.mUploadThreads.get(fileName).stopUpload();
				NSMeapUploadThreadManager.mUploadThreads.remove(fileName);
			}
		}
	}

}
