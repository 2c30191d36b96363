/*
 * Base for tasks that run on their own thread. Execute first asks cacheData for a result and calls
 * obtainData only when that returns null. It then reports to listeners in a fixed order: start,
 * system start, finish, system finish, status change. run wraps Execute and turns any exception
 * into an error report sent to the same listeners. Each task registers as an observer on the
 * observable passed to its constructor, and any notification from it cancels the task.
 */
package com.alritro.meap.core.net.sync.task;

import android.content.Context;

import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * <pre>
 * Description：可用于异步请求的任务基类
 * </pre>
 */
public abstract class AbstractNSMeapTask implements Serializable, Runnable, Observer {

	private static final long serialVersionUID = 1L;

	/**
	 * 异步请求
	 */
	protected NSMeapHttpRequest request;
	protected String singletonName;
	String debug = this.getClass().getSimpleName();

	protected AbstractNSMeapTask() {
		super();
	}

	/**
	 * Called from update on cancellation, before the status becomes WITHOUT.
	 */
	public abstract void shutDownExecute();

	/**
	 * One static map shared by every task instance and returned live by getNameTask; HashMap does
	 * no locking, so threads using it must coordinate.
	 */
	private static HashMap<String, AbstractNSMeapTask> nameTasks = new HashMap<String, AbstractNSMeapTask>();

	public static HashMap<String, AbstractNSMeapTask> getNameTask() {
		return nameTasks;
	}

	/**
	 * 任务权重
	 */
	protected int weight;
	/**
	 * 观察者模式
	 */
	protected NSMeapTaskObservable taskObservable;

	/**
	 * 异步请求失败重试次数
	 */
	protected int tryAgainCount = 6;

	/**
	 * 异步请求失败次重试时间
	 */
	protected int tryAgainTime = 1000;

	/**
	 * 标签
	 */
	protected Object tag;

	final static int UNTREATED = 0;

	final static int FINSH = 1;

	final static int TREATEDING = 2;

	/** 取消 **/
	final static int WITHOUT = 3;

	final static int ERROR = -1;

	/**
	 * Starts at UNTREATED (0). Execute sets TREATEDING and then FINSH, and update sets WITHOUT. On
	 * an exception, run sets ERROR unless the status is already WITHOUT.
	 */
	int status = 0;

	/**
	 * run sets this to -1 after an exception, once the listeners have been called with the old
	 * value.
	 */
	protected int taskID;

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	protected Thread thread;

	protected Context context;

	protected Object result;

	public Object getTag() {
		return tag;
	}

	public String getSingletonName() {
		return singletonName;
	}

	public void setSingletonName(String singletonName) {
		this.singletonName = singletonName;
	}

	/**
	 * A non-null return becomes the result and skips obtainData.
	 */
	public abstract Object cacheData(Object data);

	public abstract Object obtainData(Object data, NSMeapHttpRequest request);

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * 任务完成观察者
	 * 
	 */
	public interface OnFinishListen extends Serializable {
		/**
		 * Execute and run ignore the returned value.
		 */
		Boolean OnFinish(int taskID, Object param);
	}

	/**
	 * 同步开始观察者
	 * 
	 */
	public interface OnStartListen extends Serializable {
		void onStart(int taskID);
	}

	public interface OnSystemStartListen extends Serializable {
		void onSystemStart(int taskID);
	}

	public interface OnSystemFinishListen {
		Boolean OnSystemFinish(int taskID, Object param, AbstractNSMeapTask obj);
	}

	/**
	 * 同步任务进度观察者
	 * 
	 */
	public interface OnProgressListen extends Serializable {
		void onProgress(int taskID, int min);
	}

	/**
	 * 状态改变观察者
	 * 
	 */
	public interface OnTaskStatusChangeListen {
		void OnTaskStatusChange(int taskID, Object param, AbstractNSMeapTask obj, int status);
	}

	protected OnFinishListen onFinishListen;
	protected OnProgressListen onProgressListen;
	protected OnStartListen onStartListen;
	protected OnSystemStartListen onSystemStartListen;
	protected OnSystemFinishListen onSystemFinishListen;
	protected OnTaskStatusChangeListen onTaskStatusChangerListen;

	public OnFinishListen getOnFinishListen() {
		return onFinishListen;
	}

	public OnProgressListen getOnProgressListen() {
		return onProgressListen;
	}

	public OnStartListen getOnStartListen() {
		return onStartListen;
	}

	public OnSystemStartListen getOnSystemStartListen() {
		return onSystemStartListen;
	}

	public OnSystemFinishListen getOnSystemFinishListen() {
		return onSystemFinishListen;
	}

	public OnTaskStatusChangeListen getOnTaskStatusChangerListen() {
		return onTaskStatusChangerListen;
	}

	public void setOnFinishListen(OnFinishListen onFinishListen) {
		this.onFinishListen = onFinishListen;
	}

	public void setOnProgressListen(OnProgressListen onProgressListen) {
		this.onProgressListen = onProgressListen;
	}

	public void setOnStartListen(OnStartListen onStartListen) {
		this.onStartListen = onStartListen;
	}

	public void setOnSystemFinishListen(OnSystemFinishListen onSystemFinishListen) {
		this.onSystemFinishListen = onSystemFinishListen;
	}

	public void setOnTaskStatusChangerListen(OnTaskStatusChangeListen onTaskStatusChangerListen) {
		this.onTaskStatusChangerListen = onTaskStatusChangerListen;
	}

	public int getTryAgainCount() {
		return tryAgainCount;
	}

	public void setTryAgainCount(int tryAgainCount) {
		this.tryAgainCount = tryAgainCount;
	}

	public int getTryAgainTime() {
		return tryAgainTime;
	}

	public void setTryAgainTime(int tryAgainTime) {
		this.tryAgainTime = tryAgainTime;
	}

	/**
	 * request must be non-null and have a data bean, because its JSON is logged. observable must
	 * also be non-null, and registering with it is what lets a notification cancel this task.
	 */
	protected AbstractNSMeapTask(Context context, NSMeapTaskObservable observable, NSMeapHttpRequest request) {
		super();
		this.context = context;
		this.taskObservable = observable;
		this.request = request;
		NSMeapLogger.d("request:json:" + this.request.getDataBean().toJson());
		this.taskObservable.addObserver(this);
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	/**
	 * Drops every reference so the task stops holding its context and listeners. The observable
	 * itself still lists this task, since nothing deregisters it here. A later Execute would pass
	 * a null request to cacheData and obtainData.
	 */
	public void cacheClear() {

		if (request != null)
			request = null;

		if (onStartListen != null)
			onStartListen = null;

		if (onProgressListen != null)
			onProgressListen = null;
		if (onFinishListen != null)
			onFinishListen = null;

		if (onSystemStartListen != null)
			onSystemStartListen = null;
		if (onSystemFinishListen != null)
			onSystemFinishListen = null;

		if (result != null)
			result = null;

		if (singletonName != null)
			singletonName = null;

		if (tag != null)
			tag = null;

		if (thread != null)
			thread = null;

		if (taskObservable != null)
			taskObservable = null;

		if (context != null)
			context = null;

		if (onTaskStatusChangerListen != null)
			onTaskStatusChangerListen = null;

	}

	/**
	 * Listeners run on the calling thread. An exception from any of them, or from the data
	 * methods, leaves this method and is handled by run.
	 */
	public final Object Execute() {

		if (onStartListen != null) {
			onStartListen.onStart(taskID);
		}

		if (onSystemStartListen != null) {
			onSystemStartListen.onSystemStart(taskID);
		}

		status = TREATEDING;

		result = cacheData(request);
		// 当缓存中不存在数据时，执行网络请求
		if (result == null) {
			// result is always null here, so obtainData gets null as its first argument.
			result = this.obtainData(result, this.request);
			NSMeapLogger.d("线程执行结束");
		}
		// 3 is WITHOUT. A task cancelled while fetching skips the finish listener but still gets
		// the system finish and status change calls, and its status is then reset to FINSH.
		if (status != 3) {
			if (onFinishListen != null) {
				onFinishListen.OnFinish(taskID, result);
			}
		}

		status = FINSH;

		if (onSystemFinishListen != null) {
			onSystemFinishListen.OnSystemFinish(taskID, result, this);
		}

		if (onTaskStatusChangerListen != null) {
			onTaskStatusChangerListen.OnTaskStatusChange(taskID, result, this, status);
		}
		NSMeapLogger.d("线程执行结束后返回");
		return result;
	}

	/**
	 * Example: if obtainData throws, status becomes ERROR (-1) and each listener gets the
	 * exception instead of a result; taskID then becomes -1. An exception thrown after
	 * onFinishListen already ran inside Execute makes that listener fire a second time.
	 */
	@Override
	public void run() {
		NSMeapLogger.d("线程执行：" + taskID);
		try {
			Execute();
		} catch (Exception e) {
			NSMeapLogger.e(e.toString());

			if (status != WITHOUT) {
				status = ERROR;
			}

			if (status != 3) {
				if (onFinishListen != null) {
					onFinishListen.OnFinish(taskID, e);
				}
			}

			if (onSystemFinishListen != null) {
				onSystemFinishListen.OnSystemFinish(taskID, e, this);
			}

			if (onTaskStatusChangerListen != null) {
				onTaskStatusChangerListen.OnTaskStatusChange(taskID, e, this, status);
			}

			taskID = -1;

		}
		NSMeapLogger.d("线程执行完毕" + taskID);
	}

	/**
	 * Each call starts a new thread and replaces the stored one; the previous thread keeps
	 * running.
	 */
	public void threadRun() {
		this.thread = new Thread(this);
		thread.start();

	}

	public Thread getThread() {
		return thread;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getStatus() {
		return status;

	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Any notification cancels, whatever data holds. Deregistering first means a later notify
	 * cannot cancel twice, and java.util.Observable notifies from a copy of its list, so removing
	 * itself mid-notify is allowed. Setting tryAgainCount to 0 removes any remaining retries.
	 */
	@Override
	public void update(Observable observable, Object data) {
		observable.deleteObserver(this);
		shutDownExecute();
		this.setWithout();
		if (thread != null)
			thread.interrupt();

		tryAgainCount = 0;
	}

	public void setWithout() {
		this.status = WITHOUT;
	}

}
