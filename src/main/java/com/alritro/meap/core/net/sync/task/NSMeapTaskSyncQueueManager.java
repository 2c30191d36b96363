/*
 * Keeps a persistent task queue in SQLite and feeds it into the shared wait list and running
 * queue. add() stores a task as a row, then either starts it at once if it is urgent enough or
 * calls getTask(). getTask() reads rows by weight and moves up to WAITSIZE of them into the wait
 * list in weight order, deleting each row as it moves. It then starts waiting tasks until
 * ThreadMaxNum are running. Rebuilt tasks carry a status listener that stores them again for a
 * retry, or deletes them, and then calls getTask() to refill the queues.
 */
package com.alritro.meap.core.net.sync.task;

import android.content.Context;
import android.content.Intent;

import com.alritro.meap.core.common.utils.Tools;
import com.alritro.meap.core.dmo.IDataBeanParser;
import com.alritro.meap.core.exception.NSMeapDBException;
import com.alritro.meap.core.exception.NSMeapIllegalHttpCodeException;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest.Format;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest.RequestBody;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest.RequestHead;
import com.alritro.meap.core.net.sync.model.NSMeapSyncQueue;
import com.alritro.meap.core.net.sync.task.AbstractNSMeapTask.OnTaskStatusChangeListen;
import com.alritro.meap.core.spi.ExtensionLoader;
import com.alritro.meap.core.util.NSMeapLogger;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabase;
import com.alritro.meap.core.util.db.NSMeapSQLiteDatabasePool;
import com.alritro.meap.core.util.db.NSMeapSqLiteDataBasePoolFactory;
import com.alritro.meap.core.util.secert.MD5;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;

public class NSMeapTaskSyncQueueManager {
	final Context mContext;
	private final NSMeapSQLiteDatabasePool mSQLiteDataBasePool;
	// 单例
	static NSMeapTaskSyncQueueManager taskQueueManager;
	/**
	 * Action of the broadcast sent when a task has used up its retries.
	 */
	static String action = "com.nsc.meap.core.queue.service.QueueResciver";

	static int WAITSIZE = 3;// 等待队列最大
	/**
	 * This and tasks_running are the same objects that NSMeapTaskSyncQueue and the thread pool
	 * use, so both classes see one shared queue state.
	 */
	static LinkedList<AbstractNSMeapTask> tasks_wait = NSMeapTaskSyncQueue.tasks_wait;// 等待队列
	static ArrayBlockingQueue<Runnable> tasks_running = NSMeapDefaultThreadPool.blockingQueue;
	private static NSMeapDefaultThreadPool pool = NSMeapDefaultThreadPool.getInstance();

	/**
	 * Creates the queue table the first time. Each database borrowed from the pool is released
	 * after use, and every method here does the same.
	 */
	private NSMeapTaskSyncQueueManager(Context mContext) {
		this.mContext = mContext;
		mSQLiteDataBasePool = NSMeapSqLiteDataBasePoolFactory
				.getInstance(mContext);
		NSMeapSQLiteDatabase db = mSQLiteDataBasePool.getSQLiteDatabase();
		if (!db.hasTable(NSMeapSyncQueue.class)) {
			db.creatTable(NSMeapSyncQueue.class);
		}
		mSQLiteDataBasePool.releaseSQLiteDatabase(db);
	}

	/**
	 * init 任务初始化 执行
	 */
	public void init() {
		try {
			getTask();
		} catch (IllegalArgumentException e) {
			// 类型参数异常
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			// 没找到文件
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// IO异常
			e.printStackTrace();
		}
	}

	/**
	 * 添加任务 到DB
	 * 
	 * @param task
	 */
	private boolean addTask(AbstractNSMeapTask task) {
		try {
			insert(task);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (!isHighestpriority(task)) {
			try {
				getTask();
			} catch (IllegalArgumentException e) {
				// 类型参数异常
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				// 没找到文件
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// IO异常
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 删除数据库中的一条记录
	 * 
	 * @param queue
	 *            请求实体对象
	 */
	private boolean delSQLliteTask(NSMeapSyncQueue queue) {
		NSMeapSQLiteDatabase db = mSQLiteDataBasePool.getSQLiteDatabase();
		db.delete(queue);
		mSQLiteDataBasePool.releaseSQLiteDatabase(db);
		NSMeapLogger.d("删除持久化队列中的一条记录==" + "taksId" + queue.getTaskID());
		// Tells listeners that the stored queue changed.
		mContext.sendBroadcast(new Intent("com.alritro.meap.core.queue.service.DBChangeResciver"));
		return false;
	}

	/**
	 * 删除数据库中的一条记录
	 * 
	 * @param abstractTask
	 *            请求任务
	 */
	final void delete(AbstractNSMeapTask abstractTask) {
		if (abstractTask.request != null) {
			NSMeapSyncQueue queue = new NSMeapSyncQueue();
			queue.setBody(abstractTask.request.getBody().getDataBean().toJson());
			NSMeapLogger.d("body--"	+ abstractTask.request.getBody().getDataBean().toJson());
			NSMeapLogger.d("request--" + abstractTask.request.getDataBean().toJson());
			queue.setHead(abstractTask.request.getHead().getDataBeanNomal().toJson());
			queue.setUrl(abstractTask.request.getUrl());
			queue.setTaskID(abstractTask.getTaskID());
			queue.setSize(abstractTask.getTryAgainCount());
			String singletonName = abstractTask.getSingletonName();
			if (singletonName != null) {
				queue.setId(singletonName);
			} else {
				queue.setId(MD5.MD5Hashing(abstractTask.request.getDataBean().toJson()));
			}
			queue.setWeight(abstractTask.weight);
			NSMeapLogger.d("从数据库中插入一个新的任务进入持久化队列==taksId" + abstractTask.getTaskID());
			delSQLliteTask(queue);
		}
	}

	/**
	 * @Title: getByQueue
	 * @Description: 根据已有的队列实体对象构造一个任务对象
	 * @param queue
	 *            队列实体
	 * @return AbstractNSMeapTask 请求任务
	 */
	private AbstractNSMeapTask getByQueue(NSMeapSyncQueue queue) throws IOException,IllegalAccessException,InstantiationException,ClassNotFoundException {
		NSMeapHttpRequest request = new NSMeapHttpRequest();
		RequestBody body = request.getBody();
		IDataBeanParser parser = ExtensionLoader.getExtensionLoader(IDataBeanParser.class).getExtension("json", mContext);
		body.setDataBean(parser.parse(queue.getBody()));
		request.setBody(body);
		RequestHead head = request.getHead();
		head.setDataBean(parser.parse(queue.getHead()));
		request.setHead(head);
		// Sign and zip are only turned on here, while https is set both ways.
		if ("1".equals(queue.getSign())) {
			request.setIsSign(true);
		}
		if ("1".equals(queue.getHttps())) {
			request.setHttps(true);
		} else {
			request.setHttps(false);
		}
		if ("1".equals(queue.getZip())) {
			request.setIsZip(true);
		}
		if (Format.json.name().equals(queue.getFormat())) {
			request.setFormat(Format.json);
		} else {
			request.setFormat(Format.xml);
		}
		request.setCipherType(queue.getEncyptType());
		request.setUrl(queue.getUrl());
		try {
			// Paths and passwords are matched by index. If the password array is shorter,
			// getString throws a JSONException, which is caught below and skips the remaining
			// pairs of that group.
			JSONArray keypath = new JSONArray(queue.getKeyPath());
			JSONArray keypass = new JSONArray(queue.getKeyPass());
			for (int i = 0; i < keypath.length(); i++) {
				request.addKeyFile(keypath.getString(i), keypass.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			JSONArray trustpath = new JSONArray(queue.getTrustPath());
			JSONArray trustpass = new JSONArray(queue.getTrustPass());
			for (int i = 0; i < trustpath.length(); i++) {
				request.addTrustFile(trustpath.getString(i),
						trustpass.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AbstractNSMeapTask task = new NSMeapSyncQueueHttpRequestTask(mContext, new NSMeapTaskObservable(), request);
		task.setTryAgainCount(queue.getSize());
		task.weight = queue.getWeight();
		task.setTaskID(queue.getTaskID());
		task.setSingletonName(queue.getId());
		// On a status change the task leaves the running queue and spends one retry. An illegal
		// HTTP code deletes the row. Any other exception either stores the task again for a retry
		// or, once the count reaches 0, broadcasts kind 3 and deletes it. For example, a count of
		// 1 becomes 0, which triggers the broadcast. Results that are not exceptions leave the
		// database alone. In every case getTask() then refills the queues.
		task.setOnTaskStatusChangerListen(new OnTaskStatusChangeListen() {
			@Override
			public void OnTaskStatusChange(int code, Object result,
					AbstractNSMeapTask task, int status) {
				// 移除执行完毕等待处理的线程
				tasks_running.remove(task);
				// 重试执行次数减一
				task.tryAgainCount--;

				if (result instanceof Exception) {
					if (result instanceof NSMeapIllegalHttpCodeException) {
						delete(task);
					} else {
						NSMeapLogger.e(((Exception) result).toString());
						if (task.tryAgainCount <= 0) {
							NSMeapLogger.d("任务最大执行次数结束");
							Intent intent = new Intent();
							intent.setAction(action);
							intent.putExtra("taskId", task.getTaskID());
							intent.putExtra("taskName", task.getSingletonName());
							intent.putExtra("kind", 3);
							intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
							mContext.sendBroadcast(intent);
							delete(task);
						} else {
							try {
								// The row was deleted when the task entered the wait list, so this
								// stores it again with the lowered retry count.
								insert(task);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				try {
					getTask();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return task;
	}

	/**
	 * 单例方法
	 * 
	 * @param mContext
	 *            应用上下文对象
	 * @return NSMeapTaskSyncQueueManager
	 */
	public static NSMeapTaskSyncQueueManager getInstance(Context mContext) {
		if (taskQueueManager == null) {
			taskQueueManager = new NSMeapTaskSyncQueueManager(mContext);
		}
		return taskQueueManager;
	}

	/**
	 * getTask 从数据库中取队列中的任务放入执行队列
	 * 
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	final AbstractNSMeapTask getTask() throws IOException,IllegalAccessException,InstantiationException,ClassNotFoundException,NSMeapDBException {
		if (Tools.isConnect(mContext)) {
			NSMeapSQLiteDatabase db = mSQLiteDataBasePool.getSQLiteDatabase();
			String sql = "select * from NS_QUEUE_TABLE ORDER BY WEIGHT desc";
			List<NSMeapSyncQueue> data = db.query(NSMeapSyncQueue.class, sql);
			mSQLiteDataBasePool.releaseSQLiteDatabase(db);
			NSMeapLogger.d("gettask" + data);
			while (tasks_running.size() < NSMeapTaskSyncQueue.ThreadMaxNum) {
				synchronized (tasks_wait) {
					// 等待队列不为空时取出第一个任务执行
					if (!tasks_wait.isEmpty()) {
						AbstractNSMeapTask task = tasks_wait.get(0);
						tasks_running.add(task);
						tasks_wait.remove(0);
						NSMeapLogger.d("从等待队列进入运行队列==" + "taksId" + task.getTaskID());
						pool.execute(task);
					}
					// Each row moved here is deleted from the database. The loop stops once the
					// rows run out and either no slot is free or nothing is waiting.
					while (tasks_wait.size() < WAITSIZE) {
						NSMeapLogger.d("得到数据库记录长度为" + data.size());
						if (data != null && !data.isEmpty()) {
							NSMeapSyncQueue queue = data.get(0);
							// 根据队列参数重新组装任务对象
							AbstractNSMeapTask newTask = getByQueue(queue);
							NSMeapLogger.d("从数据库中添加一个新的任务进入等待队列==" + "taksId" + newTask.getTaskID());
							if (!tasks_wait.isEmpty()) {
								// Scans from the tail and places the new task after the last one
								// whose weight is at least its own. For example, weights [5,3,1]
								// with a new weight of 3 give [5,3,3,1]. If every waiting task is
								// lighter, it goes to the front.
								for (int j = tasks_wait.size() - 1; true; j--) {
									if (j < 0) {
										// 权重比等待队列中所有任务都大，插到队列最前面
										tasks_wait.add(0,newTask);
										data.remove(0);
										break;
									}
									NSMeapLogger.d("i==" + j);
									if (tasks_wait.get(j).weight >= queue.getWeight()) {
										tasks_wait.add(j + 1,newTask);
										data.remove(0);
										break;
									}
								}
							} else {
								tasks_wait.add(newTask);
								data.remove(0);
							}
							delSQLliteTask(queue);
							continue;
						}
						if (tasks_running.size() >= NSMeapTaskSyncQueue.ThreadMaxNum) {
							return null;
						}
						if (tasks_wait.isEmpty()) {
							return null;
						}
						// Rows are used up but slots and waiting tasks remain, so the outer loop
						// starts another waiting task.
						break;
					}
				}
			}
			return null;
		}
		NSMeapLogger.d("无网不再取任务执行");
		return null;
	}

	/** 
	  * @Title: insert 
	  * @Description: 将任务信息插入队列中
	  * @param abstractTask 请求任务
	  */
	final synchronized void insert(AbstractNSMeapTask abstractTask) {
		if (abstractTask.request != null) {
			NSMeapSyncQueue queue = new NSMeapSyncQueue();
			queue.setBody(abstractTask.request.getBody().getDataBean().toJson());
			queue.setHead(abstractTask.request.getHead().getDataBeanNomal().toJson());
			if (abstractTask.request.getIsZip()) {
				queue.setZip("1");
			} else {
				queue.setZip("0");
			}
			if (abstractTask.request.isHttps()) {
				queue.setHttps("1");
			} else {
				queue.setHttps("0");
			}
			if (abstractTask.request.getIsSign()) {
				queue.setSign("1");
			} else {
				queue.setSign("0");
			}
			queue.setEncyptType(abstractTask.request.getCipherType());
			queue.setUrl(abstractTask.request.getUrl());
			queue.setTaskID(abstractTask.getTaskID());
			queue.setFormat(abstractTask.request.getFormat().name());
			queue.setTrustPath(new JSONArray(abstractTask.request.getTrustFile()).toString());
			queue.setKeyPath(new JSONArray(abstractTask.request.getKeyFile()).toString());
			queue.setTrustPass(new JSONArray(abstractTask.request.getTrustPwd()).toString());
			queue.setKeyPass(new JSONArray(abstractTask.request.getKeyPwd()).toString());
			queue.setSize(abstractTask.getTryAgainCount());
			String singletonName = abstractTask.getSingletonName();
			if (singletonName != null) {
				queue.setId(singletonName);
			} else {
				queue.setId(MD5.MD5Hashing(abstractTask.request.getDataBean().toJson()));
			}
			queue.setWeight(abstractTask.weight);
			NSMeapLogger.d("从数据库中插入一个新的任务进入持久化队列==" + "taksId"+ abstractTask.getTaskID());
			NSMeapSQLiteDatabase db = mSQLiteDataBasePool.getSQLiteDatabase();
			db.delete(queue);
			db.insert(queue);
			mSQLiteDataBasePool.releaseSQLiteDatabase(db);
			mContext.sendBroadcast(new Intent("com.alritro.meap.core.queue.service.DBChangeResciver"));
		}
	}

	/**
	 * 判断任务是否优先级最高
	 * 
	 * @param task
	 */
	private boolean isHighestpriority(AbstractNSMeapTask task) {
		if (task.weight >= 3) {
			if (tasks_running.size() < NSMeapTaskSyncQueue.ThreadMaxNum) {
				tasks_running.add(task);
				pool.execute(task);
				return true;
			}
			Iterator<Runnable> it = tasks_running.iterator();
			while (it.hasNext()) {
				AbstractNSMeapTask runningTask = (AbstractNSMeapTask) it.next();
				if (runningTask.weight < task.weight) {
					runningTask.setWithout();
					tasks_running.remove(runningTask);
					tasks_running.add(task);
					pool.execute(task);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 任务添加 自动判断添加到等待队列还是持久化队列
	 * 
	 * @return boolean 如果为ture 表示程序自动判定走持久化或者重试任务
	 */
	public boolean add(AbstractNSMeapTask task) {
		if (task == null) {
			return false;
		}
		return addTask(task);
	}

	/**
	 * Behaves the same as add().
	 */
	public boolean addPoll(AbstractNSMeapTask task) {
		if (task == null) {
			return false;
		}
		return addTask(task);
	}

	/**
	 * 获取正在执行的任务数
	 * 
	 * @return
	 */
	public int getThreadCurrentNum() {
		return tasks_running.size();
	}

	/**
	 * 设置同时执行任务数上限（限定在1到10之间）
	 * 
	 * @param max
	 */
	public void setThreadMaxNum(int max) {
		if (max <= 0) {
			NSMeapTaskSyncQueue.ThreadMaxNum = 1;
		} else if (max > 10) {
			NSMeapTaskSyncQueue.ThreadMaxNum = 10;
		} else {
			NSMeapTaskSyncQueue.ThreadMaxNum = max;
		}
	}

	/**
	 * 取消任务
	 * 
	 * @param task
	 */
	public void remove(AbstractNSMeapTask task) {
		task.setWithout();
	}

	/**
	 * 从执行队列或者持久化队列移除
	 * 
	 * @param key
	 *            单例名称
	 */
	public void removeByName(String key) {
		AbstractNSMeapTask abstractTask = AbstractNSMeapTask.getNameTask().get(key);
		if (abstractTask != null) {
			abstractTask.setWithout();
			abstractTask.setSingletonName(null);
			AbstractNSMeapTask.getNameTask().remove(key);
		} else {
			NSMeapSyncQueue queue = new NSMeapSyncQueue();
			queue.setId(key);
			NSMeapSQLiteDatabase db = mSQLiteDataBasePool.getSQLiteDatabase();
			db.delete(queue);
			mSQLiteDataBasePool.releaseSQLiteDatabase(db);
		}
	}
}
