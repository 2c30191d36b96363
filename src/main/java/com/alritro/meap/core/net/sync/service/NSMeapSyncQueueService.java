/*
 * Android started service that feeds HTTP request tasks to a shared task manager. onCreate gets
 * the manager singleton for the application and initialises it. Each start intent then does one of
 * three things: wraps its serialized request in a new task and adds it, removes tasks by name on
 * the cancel action, or runs init again for any other action.
 */
package com.alritro.meap.core.net.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.sync.task.NSMeapSyncQueueHttpRequestTask;
import com.alritro.meap.core.net.sync.task.NSMeapTaskObservable;
import com.alritro.meap.core.net.sync.task.NSMeapTaskSyncQueueManager;
import com.alritro.meap.core.util.NSMeapLogger;

public class NSMeapSyncQueueService extends Service {

	public final static String action = "com.alritro.meap.core.net.sync.service.NSMeapSyncQueueService";

	public final static String actioncancel = "com.alritro.meap.core.net.sync.service.cancel";

	public final static String SERVICESTARTACTION = "com.alritro.meap.core.net.sync.service.ServiceStartQueueService";
	
	/**
	 * Retry count used when the start intent has no "count" extra.
	 */
	private final int count = 10;

	private NSMeapTaskSyncQueueManager mTaskManager;

	@Override
	public IBinder onBind(Intent intent) {
		// A null binder means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		NSMeapLogger.d("NSMeapQueueService  service  onCreate");
		mTaskManager = NSMeapTaskSyncQueueManager.getInstance(this
				.getApplication());
		mTaskManager.init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		NSMeapLogger.d("NSMeapQueueService  service  start");
		// The system may redeliver a start with a null intent; such starts do nothing.
		if (mTaskManager == null || intent == null) {
			return;
		}
		// Each start builds its own observable, so the new task listens only to that one.
		NSMeapTaskObservable taskObservable  = new NSMeapTaskObservable();
		if (action.equals(intent.getAction())) {
			// A missing extra, or one of another type, is dropped without a log line.
			if (intent.getSerializableExtra("request") != null
					&& intent.getSerializableExtra("request") instanceof NSMeapHttpRequest) {
				NSMeapHttpRequest request = (NSMeapHttpRequest) intent
						.getSerializableExtra("request");

				NSMeapSyncQueueHttpRequestTask task = new NSMeapSyncQueueHttpRequestTask(
						this.getApplication(),taskObservable, request);
				task.setSingletonName(intent.getStringExtra("taskName"));
				// Weight defaults to 1 and retries to count (10); taskName may be null.
				task.setWeight(intent.getIntExtra("weight", 1));
				task.setTryAgainCount(intent.getIntExtra("count", count));
				mTaskManager.add(task);
			}
		} else if (actioncancel.equals(intent.getAction())) {
			mTaskManager.removeByName(intent.getStringExtra("taskName"));
		} else {
			NSMeapLogger.d(" task manager  init-----");
			// Reached for SERVICESTARTACTION, a null action, or any unknown action.
			mTaskManager.init();
		}
	}

}
