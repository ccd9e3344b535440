/*
 * Runs submitted tasks on one shared cached pool, which reuses idle threads and starts new ones
 * when all are busy.
 */
package com.fendefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadPoolUtils {

	private static ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}

}
