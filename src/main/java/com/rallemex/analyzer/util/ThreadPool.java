/*
 * Holds one lazily created pool of four threads; tasks beyond four wait in the executor's queue.
 */
package com.rallemex.analyzer.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's background work: requests to the server and the scale's data.
 */
public class ThreadPool {

	private static ThreadPool instance;
	private ExecutorService executor = Executors.newFixedThreadPool(4);

	public static synchronized ThreadPool getInstance() {
		if (instance == null) {
			instance = new ThreadPool();
		}
		return instance;
	}

	public void addTask(final Runnable task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// A runtime exception from a task is logged here instead of leaving the
					// worker; errors are not caught.
					task.run();
				} catch (RuntimeException e) {
					LogUtil.e("ThreadPool", "task failed: " + e);
				}
			}
		});
	}
}
