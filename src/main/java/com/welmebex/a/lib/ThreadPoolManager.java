/*
 * An eagerly created singleton passes every added Runnable to one fixed pool of three threads. At
 * most three tasks run at once, and the rest wait in the pool's queue.
 */
package com.welmebex.a.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行网关请求的线程池
 */
public class ThreadPoolManager {
	private static ThreadPoolManager instance = new ThreadPoolManager();
	private ExecutorService pool = Executors.newFixedThreadPool(3);

	private ThreadPoolManager() {
	}

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void addTask(Runnable task) {
		pool.execute(task);
	}
}
