package com.calrovex.dainikaikya.addmember;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A small thread pool for AsyncTaskEx tasks, so that loading many contact photos does not start a
 * thread per row. Tasks beyond the running ones wait in order.
 */
public class AsyncTaskThreadPool {

	private final ThreadPoolExecutor executor;

	/**
	 * corePoolSize threads are kept; up to maxPoolSize run when the queue of queueSize waiting
	 * tasks is full; idle extra threads stop after 10 seconds.
	 */
	public AsyncTaskThreadPool(int corePoolSize, int maxPoolSize, int queueSize) {
		executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 10, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(queueSize), new ThreadPoolExecutor.CallerRunsPolicy());
	}

	@SafeVarargs
	public final <Params, Progress, Result> void executeAsyncTask(AsyncTaskEx<Params, Progress, Result> task, Params... params) {
		task.executeOnExecutor(executor, params);
	}
}
