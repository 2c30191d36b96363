package com.alritro.meap.core.net.sync.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the sync queue's tasks. blockingQueue holds the tasks running now (at most 10, the queue's cap);
 * the executor keeps its own work queue.
 */
public class NSMeapDefaultThreadPool {

	static ArrayBlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(10);

	static Executor pool = Executors.newCachedThreadPool();

	private static NSMeapDefaultThreadPool instance;

	public static synchronized NSMeapDefaultThreadPool getInstance() {
		if (instance == null) {
			instance = new NSMeapDefaultThreadPool();
		}
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}
