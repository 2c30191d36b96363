/*
 * Moves tasks from a static wait list into the default thread pool, and keeps the pool's running
 * queue below ThreadMaxNum. run() takes tasks off the wait list while there is room and makes
 * itself each task's finish listener. When a task finishes, OnSystemFinish frees its slot, drops
 * its singleton-name entry and calls run() again to start the next waiting task. Where both locks
 * are held here, tasks_wait is locked before blockingQueue.
 */
package com.alritro.meap.core.net.sync.task;

import com.alritro.meap.core.net.sync.task.AbstractNSMeapTask.OnSystemFinishListen;
import com.alritro.meap.core.util.NSMeapLogger;

import java.util.LinkedList;

/**
 * 同步等待队列线程
 */
public class NSMeapTaskSyncQueue implements OnSystemFinishListen, Runnable {
	/**
	 * Shared with NSMeapTaskSyncQueueManager, which holds a reference to this same list and fills
	 * it from the database.
	 */
	static LinkedList<AbstractNSMeapTask> tasks_wait = new LinkedList<AbstractNSMeapTask>();
	/**
	 * Upper bound on running tasks; NSMeapTaskSyncQueueManager.setThreadMaxNum can change it to a
	 * value from 1 to 10.
	 */
	static int ThreadMaxNum = 3;
	private final NSMeapTaskSyncQueue runnable = this;

	public static boolean taskRun() {
		boolean boo = false;
		synchronized (tasks_wait) {
			synchronized (NSMeapDefaultThreadPool.blockingQueue) {
				// True only when a task is waiting and a slot is free; for example, with 2 running
				// and a maximum of 3, one more task can start.
				boo = !tasks_wait.isEmpty() && NSMeapDefaultThreadPool.blockingQueue.size() < ThreadMaxNum;
			}
		}
		return boo;
	}

	@Override
	public Boolean OnSystemFinish(int code, Object result, AbstractNSMeapTask abstractTask) {
		synchronized (NSMeapDefaultThreadPool.blockingQueue) {
			NSMeapDefaultThreadPool.blockingQueue.remove(abstractTask);
			NSMeapLogger.d("执行队列中移除任务taskid=" + abstractTask.taskID);
			NSMeapLogger.d("正在执行任务数" + NSMeapDefaultThreadPool.blockingQueue.size()
					+ "/上限" + ThreadMaxNum);
			if (abstractTask.getSingletonName() != null) {
				AbstractNSMeapTask.getNameTask().remove(
						abstractTask.getSingletonName());
			}
		}
		// Runs after the blockingQueue lock is released, so run() can take tasks_wait and then
		// blockingQueue in the usual order.
		runnable.run();
		synchronized (tasks_wait) {
			if (tasks_wait.isEmpty()) {
				NSMeapLogger.d("等待队列已空");
			}
		}
		abstractTask.cacheClear();
		return true;
	}

	@Override
	public void run() {
		while (taskRun()) {
			AbstractNSMeapTask abstractTask = null;
			synchronized (tasks_wait) {
				abstractTask = tasks_wait.poll();
				if (abstractTask == null) {
					// Goes back to taskRun(), which checks the wait list and the free slots again.
					continue;
				}
				// 状态3：任务已取消
				if (abstractTask.status == 3) {
					NSMeapLogger.d("任务取消 编号" + abstractTask.getTaskID());
					if (abstractTask.getSingletonName() != null) {
						AbstractNSMeapTask.getNameTask().remove(
								abstractTask.getSingletonName());
					}
					continue;
				}
				synchronized (NSMeapDefaultThreadPool.blockingQueue) {
					NSMeapDefaultThreadPool.blockingQueue.add(abstractTask);
				}
				NSMeapLogger.d("正在执行任务数" + NSMeapDefaultThreadPool.blockingQueue.size()
						+ "/上限" + ThreadMaxNum);
				// Without this listener the task would never free its slot, and the next waiting
				// task would not start.
				abstractTask.setOnSystemFinishListen(runnable);
			}
			// Submitted after tasks_wait is released, so the lock is not held while the pool
			// accepts the task.
			NSMeapDefaultThreadPool.pool.execute(abstractTask);
		}
	}
}
