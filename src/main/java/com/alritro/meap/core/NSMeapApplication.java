/*
 * Acts as the app-wide hub that routes named commands and the screens they open. Activities and
 * commands are registered under string keys, and navigation commands go through the shared command
 * executor with this object as listener. Each navigation is kept as an entry holding the command
 * key, request, record flag and response. When a response arrives on the handler thread, the
 * activity registered under the response's key is started and the stack is trimmed. It also
 * forwards network changes to the current activity, runs an idle timer that triggers a lock-screen
 * callback, and lazily creates caches, database pools, configs and SDK registration. onCreate runs
 * onPreCreateApplication before super.onCreate and doOncreate, and onAfterCreateApplication after
 * them.
 */
package com.alritro.meap.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.alritro.meap.core.command.NSMeapCommandManager;
import com.alritro.meap.core.common.NSMeapFileUtil;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.common.utils.PropertyUtil;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.exception.NSMeapAppException;
import com.alritro.meap.core.exception.NSMeapNoSuchCommandException;
import com.alritro.meap.core.mvc.command.NSMeapCommandExecutor;
import com.alritro.meap.core.mvc.command.NSMeapCommandQueueManager;
import com.alritro.meap.core.mvc.command.NSMeapICommand;
import com.alritro.meap.core.mvc.command.NSMeapIdentityCommand;
import com.alritro.meap.core.mvc.common.NSMeapIResponseListener;
import com.alritro.meap.core.mvc.common.NSMeapRequest;
import com.alritro.meap.core.mvc.common.NSMeapResponse;
import com.alritro.meap.core.mvc.controller.NSMeapActivityStackInfo;
import com.alritro.meap.core.mvc.controller.NSMeapNavigationDirection;
import com.alritro.meap.core.net.sync.service.NSMeapSyncQueueService;
import com.alritro.meap.core.uninstall.NSMeapUnInstallUtils;
import com.alritro.meap.core.util.NSMeapInjector;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.cache.NSMeapFileCache;
import com.alritro.meap.core.util.config.NSMeapIConfig;
import com.alritro.meap.core.util.config.NSMeapPreferenceConfig;
import com.alritro.meap.core.util.config.NSMeapPropertiesConfig;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabasePool;
import com.alritro.meap.core.util.db.NSMeapSqLiteDataBasePoolFactory;
import com.alritro.meap.core.util.layoutloader.NSMeapILayoutLoader;
import com.alritro.meap.core.util.layoutloader.NSMeapLayoutLoader;
import com.alritro.meap.core.util.log.NSMeapLoggerConfig;
import com.alritro.meap.core.util.netstate.NSMeapNetChangeObserver;
import com.alritro.meap.core.util.netstate.NSMeapNetWorkUtil;
import com.alritro.meap.core.util.netstate.NSMeapNetworkStateReceiver;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * MEAP分发应用程序.
 * <p>
 * 使用：在继承类初始化里注册activity和command<br>
 * command使用command name作为key注册,activity使用字符串key注册.
 * </p>
 * 
 */
public class NSMeapApplication extends Application implements
		NSMeapIResponseListener {

	/**
	 * 配置文件类型常量.
	 */
	public final static int PREFERENCECONFIG = 0;

	/**
	 * 配置文件类型常量.
	 */
	public final static int PROPERTIESCONFIG = 1;

	/**
	 * Set in doOncreate, so getApplication returns null until onCreate has run.
	 */
	private static NSMeapApplication application = null;
	
	/**
	 * The activity last passed to onActivityCreated; it receives network callbacks, and
	 * processResponse starts the next activity from it and finishes it.
	 */
	private NSMeapInterfaceActivity currentActivity;
	/**
	 * doCommand sets Forward and back sets Backward; processResponse turns Backward back into
	 * Forward after one response.
	 */
	private NSMeapNavigationDirection currentNavigationDirection;
	/**
	 * Keys are either string-resource values resolved with getString or literal strings;
	 * processResponse looks up the response's key here.
	 */
	private final HashMap<String, Class<? extends Activity>> registeredActivities = new HashMap<String, Class<? extends Activity>>();
	/**
	 * Navigation history; pops in back, onActivityCreated and processResponse all require at least
	 * two entries, so the bottom entry is kept.
	 */
	private final Stack<NSMeapActivityStackInfo> activityStack = new Stack<NSMeapActivityStackInfo>();

	private NSMeapFileCache mFileCache;

	private static final String SYSTEMCACHE = "nsmeap";

	private NSMeapInjector mInjector;

	private static final String TAIDENTITYCOMMAND = "NSMeapIdentityCommand";
	private NSMeapAppManager mAppManager;

	/**
	 * onCreate calls this, which sets mAppManager before exitApp reads the field directly.
	 */
	public NSMeapAppManager getAppManager() {
		if (this.mAppManager == null) {
			this.mAppManager = NSMeapAppManager.getAppManager();
		}
		return this.mAppManager;
	}

	private NSMeapSQLiteDatabasePool mSQLiteDatabasePool;
	/**
	 * Pools keyed by database name; the default pool is stored under the empty-string key.
	 */
	private Map<String, NSMeapSQLiteDatabasePool> poolMap = new HashMap<String, NSMeapSQLiteDatabasePool>();
	private NSMeapNetChangeObserver taNetChangeObserver;
	/**
	 * False until the first onConnect callback; onConnect and onDisConnect flip it.
	 */
	private Boolean networkAvailable = false;
	private UncaughtExceptionHandler uncaughtExceptionHandler;

	/**
	 * Runs before super.onCreate and doOncreate, so the static application, command executor and
	 * command manager are not yet set here.
	 */
	protected void onPreCreateApplication() {
	}

	/**
	 * Order matters: application is set first so getApplication works, and mCommandExecutor is
	 * fetched before registerCommand, which calls it.
	 */
	private void doOncreate() {
		application = this;
		// 程序异常捕获处理
		if (!NSMeapLoggerConfig.DEBUG) {
			// Installed only outside DEBUG; a handler passed to setUncaughtExceptionHandler before
			// this point is used instead of the NSMeapAppException instance.
			Thread.setDefaultUncaughtExceptionHandler(getUncaughtExceptionHandler());
		}
		mCommandExecutor = NSMeapCommandExecutor.getInstance();
		/** 定义全局接口网络监听. */
		taNetChangeObserver = new NSMeapNetChangeObserver() {

			@Override
			public void onConnect(NSMeapNetWorkUtil.netType type) {
				super.onConnect(type);
				NSMeapApplication.this.onConnect(type);
			}

			@Override
			public void onDisConnect() {
				super.onDisConnect();
				NSMeapApplication.this.onDisConnect();
			}

		};
		/** 注册网络状态监听. */
		NSMeapNetworkStateReceiver
				.registerObserver(taNetChangeObserver);

		// 系统默认命令
		this.registerCommand(TAIDENTITYCOMMAND, NSMeapIdentityCommand.class);

		// Used later by onConnect to reload the command database and by exitApp to clear queued
		// commands.
		mCommandManager = NSMeapCommandManager.newIntance(this);
	}

	public static NSMeapApplication getApplication() {
		return application;
	}

	private UncaughtExceptionHandler getUncaughtExceptionHandler() {
		if (uncaughtExceptionHandler == null) {
			uncaughtExceptionHandler = NSMeapAppException.getInstance(this);
		}
		return uncaughtExceptionHandler;
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper; listener
	 * callbacks post here so processResponse changes the stack and starts activities on that
	 * thread.
	 */
	private final Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processResponse(msg);
		}
	};

	private NSMeapLockScreen mNSMeapLockScreen;

	private void handleResponse(NSMeapResponse response) {
		Message m = new Message();
		m.what = 0;
		m.obj = response;
		responseHandler.sendMessage(m);
	}

	/**
	 * Reads hybrid_version_code from the bundled assets copy and from the unZip copy under the app
	 * path; a missing file counts as 0. Example: assets 1.2 and unZip 1.1 deletes the unZip www
	 * folder; equal or higher unZip values keep it; both missing gives 0 vs 0 and nothing is
	 * deleted.
	 */
	private void isAppWwwLatest() {
		float assetsVersion = 0;

		if (NSMeapFileUtil.getValueFromAssetsKey(getApplicationContext(),
				"www/config_hybrid_version.properties", "hybrid_version_code") != null) {
			// The key is read a second time here; a value that is not numeric makes Float.valueOf
			// throw NumberFormatException.
			assetsVersion = Float.valueOf((String) NSMeapFileUtil.getValueFromAssetsKey(
					getApplicationContext(),
					"www/config_hybrid_version.properties",
					"hybrid_version_code"));
			NSMeapLogger.i("hybrid_version_assets :: " + assetsVersion);
		} else {
			NSMeapLogger.e("assets中www文件下的config_hybrid_version.properties文件 不存在");
		}

		float sdCardVersion = 0;
		String configHybridPath = FilePathUtil.getAppPath(getApplication())
				+ "/unZip/www/config_hybrid_version.properties";
		if (NSMeapFileUtil.getValueFromFileKey(getApplicationContext(),
				configHybridPath, "hybrid_version_code") != null) {
			sdCardVersion = Float.valueOf((String) NSMeapFileUtil.getValueFromFileKey(
					getApplicationContext(), configHybridPath,
					"hybrid_version_code"));
			NSMeapLogger.i("hybrid_version_sdCard :: " + sdCardVersion);
		} else {
			NSMeapLogger.e("sdCard上www文件下的config_hybrid_version.properties文件 不存在");
		}

		if (assetsVersion > sdCardVersion) {
			NSMeapLogger.i("读取assets中的www文件.");
			NSMeapFileUtil.delete(FilePathUtil.getAppPath(getApplication())
					+ "/unZip/www");
		} else {
			NSMeapLogger.i("读取sdCard上的www文件.");
		}
	}

	private NSMeapCommandExecutor mCommandExecutor;
	private NSMeapCommandManager mCommandManager;

	/**
	 * Reloads the command database and starts the sync service with its start action on every
	 * reconnect, before notifying the current activity.
	 */
	protected void onConnect(NSMeapNetWorkUtil.netType type) {
		networkAvailable = true;
		mCommandManager.loadCommandDB();
		startService(new Intent(this, NSMeapSyncQueueService.class).setAction(NSMeapSyncQueueService.SERVICESTARTACTION));
		if (currentActivity != null) {
			currentActivity.onConnect(type);
		}
	}

	@Override
	public void onCreate(){
		onPreCreateApplication();
		super.onCreate();
		doOncreate();
		onAfterCreateApplication();
		getAppManager();

		// SDK init and the www version check run only after both subclass hooks have finished.
		NSMeapSdk.init(this.getApplicationContext());
		// 检查assets和sdCard卡上config_hybrid_version.properties文件的版本号.
		isAppWwwLatest();
	}

	protected void onAfterCreateApplication() {
	}

	public void onDisConnect() {
		networkAvailable = false;
		if ((currentActivity != null)
				&& (currentActivity instanceof NSMeapInterfaceActivity)) {
			currentActivity.onDisConnect();
		}
	}

	/**
	 * With a listener the command is only enqueued and the stack is untouched. Without one it is a
	 * navigation: rs clears the stack, a new entry is pushed, and this application becomes the
	 * listener. An unknown command removes the pushed entry again.
	 */
	public void doCommand(String cmdid, NSMeapRequest request,
			NSMeapIResponseListener listener, boolean record, boolean rs) {
		if (listener != null) {// 调里面命令
			try {
				NSMeapCommandExecutor.getInstance().enqueueCommand(cmdid,
						request, listener);
			} catch (NSMeapNoSuchCommandException e) {
				e.printStackTrace();
			}
		} else {// 调外界命令
			NSMeapLogger.i("go with cmdid=" + cmdid + ", record: " + record + ","
					+ "rs: " + rs + ", " + "request: " + request);
			if (rs)
				activityStack.clear();
			currentNavigationDirection = NSMeapNavigationDirection.Forward;
			NSMeapActivityStackInfo info = new NSMeapActivityStackInfo(cmdid,
					request, record, rs);
			activityStack.add(info);
			// The tag becomes {originalTag, listener}; processResponse casts the response tag to
			// Object[] and restores element 0.
			request.setTag(new Object[] { request.getTag(), listener });

			NSMeapLogger.i("Enqueue-ing command");
			try {
				NSMeapCommandExecutor.getInstance().enqueueCommand(cmdid,
						request, this);
			} catch (NSMeapNoSuchCommandException e) {
				activityStack.remove(info);
				e.printStackTrace();
			}
			NSMeapLogger.i("Enqueued command");
		}
	}

	public Boolean isNetworkAvailable() {
		return networkAvailable;
	}

	/**
	 * Gives the top entry's response to the activity before its creation completes; with an empty
	 * stack nothing is passed.
	 */
	public void onActivityCreating(NSMeapInterfaceActivity arg0) {
		if (activityStack.size() > 0) {
			NSMeapActivityStackInfo info = activityStack.peek();
			if (info != null) {
				arg0.preProcessData(info.getResponse());
			}
		}

	}

	/**
	 * Records the current activity and hands it the top entry's response. A non-recorded top entry
	 * is then popped if another lies beneath. Example: stack [A recorded, B not recorded] pops B
	 * once its screen has the data, so back re-runs A.
	 */
	public void onActivityCreated(NSMeapInterfaceActivity arg0) {
		this.currentActivity = arg0;

		int size = activityStack.size();
		if (size > 0) {
			NSMeapActivityStackInfo info = activityStack.peek();
			if (info != null) {
				arg0.processData(info.getResponse());
				if (size >= 2 && !info.isRecord()) {
					activityStack.pop();
				}
			}
		}

		// One-time uninstall setup: writes the install preference, then passes that preference
		// file's path and the app path.
		if (isSDKinit == false) {
			if (NSMeapUnInstallUtils.isload) {
				SharedUtil.putString(this, "install", "install", "dd");
				NSMeapUnInstallUtils
						.init("/data/data/" + getPackageName()
								+ "/shared_prefs/install.xml",
								FilePathUtil.getAppPath(getApplication()));
			}
			isSDKinit = true;
		}
		// Called on every created activity, but the mTimer null check starts at most one timer.
		onTouchEventOutTimeListener();
	}

	/**
	 * Timer ticks since the last reset, shared between the Timer thread and callers of timeCount.
	 */
	private volatile static int idleTicks = 0;
	private long mTime = 0;
	private Timer mTimer;
	/**
	 * True while the lock screen has been launched or suppressed (event 3), which blocks further
	 * launches.
	 */
	private volatile boolean show = false;
	/**
	 * Monitor shared by timeCount and onRegMeapNotifition.
	 */
	private String lock = "";

	/**
	 * TOUCH_TIME is a tick count and TIME_INTERVAL a tick length in ms (default 1000). No timer
	 * starts when TOUCH_TIME <= 0 or sp_gesture's isFirst is true, which is the default until
	 * written. Example: 60 and 1000 lock after about 60 s without a reset.
	 */
	private void onTouchEventOutTimeListener() {
		NSMeapIConfig config = getConfig(PROPERTIESCONFIG);
		mTime = config.getInt("TOUCH_TIME", 0);
		int timeInterval = config.getInt("TIME_INTERVAL", 1000);
		SharedPreferences sp = getSharedPreferences("sp_gesture",
				Activity.MODE_PRIVATE);
		boolean isFirst = sp.getBoolean("isFirst", true);
		if (mTime <= 0 || isFirst == true) {
			NSMeapLogger.i("：：屏幕定时器不执行");
			return;
		}
		NSMeapLogger.i("屏幕定时器执行了。。。。。。。。。。。。。。。。。。。。。");
		if (mTimer == null) {
			mTimer = new Timer();
			// Starts immediately and repeats every timeInterval ms on the Timer's own thread, so
			// startLockScreen can be called from that thread.
			mTimer.schedule(new TimerTask() {
				public void run() {
					timeCount(1);
				}
			}, 0, timeInterval); // 开始计时，0毫秒后启动计时器并执行定时任务，每隔timeInterval毫秒重复调用timeTask任务
		}
	}

	// 统计空闲计时次数，超过TOUCH_TIME后启动锁屏
	public void timeCount(int event) {
		// Event 1 counts a tick, 3 suppresses the lock, 4 clears suppression and rechecks. 0
		// clears suppression and resets the count, and any other value only resets it. The check
		// idleTicks > mTime - 1 means idleTicks >= mTime. Example with mTime 3: the third tick
		// launches the lock and sets show, so later ticks do not relaunch until event 0 or 4.
		if (mTimer == null) {
			return;
		}
		if (mTime <= 0) {
			return;
		}
		synchronized (lock) {
			if (event == 3) {
				show = true;
			} else {
				if (event == 4) {
					show = false;
					if (idleTicks > mTime - 1 && !show) {
						this.startLockScreen();
						show = true;
					}
				} else {
					if (event == 1) {
						idleTicks++;
					} else {
						if (event == 0) {
							if (show) {
								show = false;
							}
						}
						idleTicks = 0;
					}
					if (idleTicks > mTime - 1 && !show) {
						this.startLockScreen();
						show = true;
					}
				}
			}
		}
	}

	/**
	 * @return the mFileCache
	 */
	public NSMeapFileCache getFileCache() {
		// Builds the cache under the nsmeap name and stores it through the static application,
		// which is this instance once onCreate has run.
		if (mFileCache == null) {
			NSMeapFileCache.NSMeapCacheParams params = new NSMeapFileCache.NSMeapCacheParams(this, SYSTEMCACHE);
			NSMeapFileCache mCache = new NSMeapFileCache(params);
			application.setFileCache(mCache);
		}
		return mFileCache;
	}

	/**
	 * 设置缓存
	 * 
	 * @param mFileCache
	 *            the mFileCache to set
	 */
	public void setFileCache(NSMeapFileCache mFileCache) {
		this.mFileCache = mFileCache;
	}

	/**
	 * 设置注入类
	 * 
	 * @param mInjector
	 *            the mInjector to set
	 */
	public void setInjector(NSMeapInjector mInjector) {
		this.mInjector = mInjector;
	}

	/**
	 * 获取注入类
	 * 
	 * @return the mInjector
	 */
	public NSMeapInjector getInjector() {
		if (mInjector == null) {
			mInjector = NSMeapInjector.getInstance();
		}
		return mInjector;
	}

	/**
	 * Queued commands are cleared only when the process is not being killed; mAppManager was set
	 * by getAppManager in onCreate.
	 */
	public void exitApp(Boolean isKillPrecess) {
		// 先清空当前所有请求
		if (isKillPrecess == false) {
			NSMeapCommandQueueManager
					.getInstance().clear(mCommandManager);
		}

		mAppManager.AppExit(this, isKillPrecess);
	}

	/**
	 * With two or more entries the current one is popped and the new top's command is re-enqueued
	 * with this listener. Its response relaunches that screen. With one entry it is re-run without
	 * popping.
	 */
	public void back() {
		NSMeapLogger.i("ActivityStack Size: " + activityStack.size() + "");
		if (activityStack == null || activityStack.size() == 0) {
			return;
		}
		if (activityStack.size() >= 2)
			activityStack.pop();
		currentNavigationDirection = NSMeapNavigationDirection.Backward;
		NSMeapActivityStackInfo info = activityStack.peek();
		try {
			NSMeapCommandExecutor.getInstance().enqueueCommand(
					info.getCommandKey(), info.getRequest(), this);
		} catch (NSMeapNoSuchCommandException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Success and failure both go through the handler; onStart, onRuning and onFinish do nothing
	 * here.
	 */
	public void onFailure(NSMeapResponse result) {
		handleResponse(result);
	}

	public void onFinish() {
	}

	public void onRuning(NSMeapResponse result) {
	}

	public void onStart() {
	}

	public void onSuccess(NSMeapResponse result) {
		handleResponse(result);
	}

	/**
	 * Runs on the Handler's thread, the thread that constructed the application. It stores the
	 * response on the top stack entry before any pop, so an entry kept for a launched activity
	 * has its response in onActivityCreated.
	 */
	final void processResponse(Message msg) {
		// Assumes at least one entry, since peek is called without a size check.
		NSMeapResponse result = (NSMeapResponse) msg.obj;
		NSMeapActivityStackInfo info = activityStack.peek();
		info.setResponse(result);
		if (result != null) {
			// A nonzero resource id is resolved with getString; an empty result falls back to the
			// plain activity key. Example: id 0 gives "" and then getActivityKey().
			int keyResID = result.getActivityKeyResID();
			String actionKey = "";
			if (keyResID != 0) {
				actionKey = getString(keyResID);
			}
			if (actionKey != null
					&& actionKey.equalsIgnoreCase("")) {
				actionKey = result.getActivityKey();
			}
			result.setTag(((Object[]) result.getTag())[0]);
			Class<? extends Activity> activityClass = registeredActivities
					.get(actionKey);

			NSMeapLogger.i("Launching new activity // else, current Direction: "
					+ currentNavigationDirection);

			int size = activityStack.size();
			NSMeapLogger.i("Current Stack Size (before processing): " + size);
			// Going forward, a non-recorded entry whose response opens no registered activity is
			// popped here. When an activity will open, onActivityCreated pops it instead after
			// handing over the response.
			switch (currentNavigationDirection) {
			case Forward:
				if (size >= 2 && !info.isRecord() && activityClass == null)
					activityStack.pop();
				break;
			case Backward:
				currentNavigationDirection = NSMeapNavigationDirection.Forward;
				break;

			}
			NSMeapLogger.i("Current Stack Size (after processing): "
					+ activityStack.size());
			// The new activity is started from the current one, which is then finished, and the
			// entry remembers the launched class.
			if (activityClass != null) {
				Intent intent = new Intent(currentActivity.getActivity(),
						activityClass);
				currentActivity.getActivity().startActivity(intent);
				currentActivity.getActivity().finish();
				info.setActivityClass(activityClass);
			}
		}
	}

	public void registerActivity(int keyResID,
			Class<? extends Activity> activity) {
		String key = getString(keyResID);
		registeredActivities.put(key, activity);
	}

	/**
	 * The string overload accepts only NSMeapActivity subclasses, while the resource-id overload
	 * accepts any Activity.
	 */
	public void registerActivity(String keyString,
			Class<? extends NSMeapActivity> activity) {
		registeredActivities.put(keyString, activity);
	}

	public void registerCommand(int keyResID,
			Class<? extends NSMeapICommand> command) {
		registerCommand(getString(keyResID), command);
	}

	/**
	 * A null command class is ignored rather than registered.
	 */
	public void registerCommand(String key, Class<? extends NSMeapICommand> command) {
		if (command != null) {
			mCommandExecutor.registerCommand(key, command);
		}
	}

	public void unregisterActivity(int keyResID) {
		unregisterActivity(getString(keyResID));
	}

	/**
	 * @param key
	 */
	public void unregisterActivity(String key) {
		registeredActivities.remove(key);
	}

	public void unregisterCommand(int keyResID) {
		unregisterCommand(getString(keyResID));
	}

	public void unregisterCommand(String key) {
		mCommandExecutor.unregisterCommand(key);
	}

	public void setUncaughtExceptionHandler(
			UncaughtExceptionHandler uncaughtExceptionHandler) {
		this.uncaughtExceptionHandler = uncaughtExceptionHandler;
	}

	public NSMeapILayoutLoader getLayoutLoader() {
		if (mLayoutLoader == null) {
			mLayoutLoader = NSMeapLayoutLoader
					.getInstance(this);
		}
		return mLayoutLoader;
	}

	public void setLayoutLoader(NSMeapILayoutLoader loader) {
		this.mLayoutLoader = loader;
	}

	private NSMeapILayoutLoader mLayoutLoader;

	/**
	 * The default pool is created once, then the same instance is returned from poolMap.
	 */
	public NSMeapSQLiteDatabasePool getSQLiteDatabasePool() {
		if (!poolMap.containsKey("")) {
			NSMeapLogger.i("新建一个连接池");
			mSQLiteDatabasePool = NSMeapSqLiteDataBasePoolFactory.getInstance(
					this);
			poolMap.put("", mSQLiteDatabasePool);
		}
		return poolMap.get("");
	}

	/**
	 * One pool per database name, created with the given params on first request.
	 */
	public NSMeapSQLiteDatabasePool getSQLiteDatabasePool(
			NSMeapSQLiteDatabase.NSMeapDBParams mNSMeapDBParams) {
		if (!poolMap.containsKey(mNSMeapDBParams.getDbName())) {
			NSMeapLogger.i("新建一个连接池");
			mSQLiteDatabasePool = NSMeapSqLiteDataBasePoolFactory.getInstance(
					this, mNSMeapDBParams, Boolean.valueOf(true));
			poolMap.put(mNSMeapDBParams.getDbName(), mSQLiteDatabasePool);
		}
		return poolMap.get(mNSMeapDBParams.getDbName());
	}

	/**
	 * @param mSQLiteDatabasePool
	 *            the mSQLiteDatabasePool to set
	 */
	public void setSQLiteDatabasePool(
			NSMeapSQLiteDatabasePool mSQLiteDatabasePool) {
		this.mSQLiteDatabasePool = mSQLiteDatabasePool;
	}

	public void setNSMeapLockScreen(NSMeapLockScreen mNSMeapLockScreen) {
		this.mNSMeapLockScreen = mNSMeapLockScreen;
	}

	/**
	 * Does nothing until a callback is set with setNSMeapLockScreen.
	 */
	public void startLockScreen() {
		if (mNSMeapLockScreen != null) {
			mNSMeapLockScreen.onStartActivityLockScreenForResult();
		}
	}

	public interface NSMeapLockScreen {
		boolean onStartActivityLockScreenForResult();
	}

	private boolean isSDKinit = false;

	private NSMeapIConfig mCurrentConfig;

	/**
	 * 0 selects the preference config and any other value selects properties. Each call reassigns
	 * mCurrentConfig, so getCurrentConfig returns the type requested last.
	 */
	public NSMeapIConfig getConfig(int configType) {
		if (configType == 0) {
			mCurrentConfig = NSMeapPreferenceConfig.getPreferenceConfig(this);
		} else {
			mCurrentConfig = NSMeapPropertiesConfig.getPropertiesConfig(this);
		}
		if (!mCurrentConfig.isLoadConfig()) {
			mCurrentConfig.loadConfig();
		}
		mCurrentConfig.loadConfig();
		return mCurrentConfig;
	}

	public NSMeapIConfig getPreferenceConfig() {
		return getConfig(PREFERENCECONFIG);
	};

	public NSMeapIConfig getPropertiesConfig() {
		return getConfig(PROPERTIESCONFIG);
	}

	/**
	 * Falls back to the preference config when no config has been requested yet.
	 */
	public NSMeapIConfig getCurrentConfig() {
		if (mCurrentConfig == null) {
			this.getPreferenceConfig();
		}
		return mCurrentConfig;
	}
	
	
	/**
	 * regType 0 reads meap_reg_type from nsmeap_config.properties, and a parse failure is logged
	 * and leaves it 0. A nonzero type runs one registration at a time under lock using isReg. A
	 * second caller gets onRegMeapSuccess(false, …) straight away. isReg is cleared and the SDK
	 * re-initialised in the result callback, whatever the result.
	 */
	public void onRegMeapNotifition(int regType,
			NSMeapSdk.OnRegMeapListener listener, final Activity activity) {
		if (regType == 0) {// 使用默认配置文件的规则
			PropertyUtil config = new PropertyUtil(
					"nsmeap_config.properties");
			try {
				regType = Integer.valueOf(config.getProperty("meap_reg_type",
						this));
			} catch (Exception e) {
				NSMeapLogger.e("string value of  integer:"
						+ e.getMessage());
			}

		}
		if (regType != 0) {// 需要自动注册的
			synchronized (lock) {
				if (isReg != true) {
					isReg = true;
					NSMeapLogger.i("当前选 择的注册模式为：" + regType);
					final NSMeapSdk.OnRegMeapListener tmpListener = listener;
					NSMeapSdk.launcher(activity,
							regType, new NSMeapSdk.OnRegMeapListener() {
								/**
								 * MEAP注册预处理.
								 */
								public void onRegPre() {
									if (tmpListener != null) {
										tmpListener.onRegPre();
									}
								}

								/**
								 * MEAP注册回调.
								 * 
								 * @param isRegMeapSuccess
								 *            true:注册成功 false:注册失败
								 * @param regResult
								 *            回调信息
								 */
								public void onRegMeapSuccess(
										boolean isRegMeapSuccess, String regResult) {
									if (tmpListener != null) {
										tmpListener.onRegMeapSuccess(
												isRegMeapSuccess, regResult);
									}
									isReg=false;
									NSMeapSdk.init(NSMeapApplication.this);
								}

								/**
								 * MEAP注册结束.
								 */
								@Override
								public void onRegFinish() {
									if (tmpListener != null) {
										tmpListener.onRegFinish();
									}
								}

							});
				} else if (listener != null) {
					listener.onRegMeapSuccess(false, "正在注册，请稍候....");
				}
			}

		} else {
			NSMeapLogger.i("初次进入不自动注册，以后再调用");
		}
	}
	
	/**
	 * Set while holding lock but cleared in the registration callback without it, hence volatile.
	 */
	volatile boolean isReg=false;
}
