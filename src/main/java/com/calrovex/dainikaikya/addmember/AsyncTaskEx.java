package com.calrovex.dainikaikya.addmember;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background task run on a caller-chosen executor (see AsyncTaskThreadPool). doInBackground runs
 * on a pool thread; onPostExecute runs on the main thread with its result, unless the task was
 * cancelled, in which case onCancelled runs there instead. The callbacks are public so anonymous
 * subclasses outside this package can override them.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final AtomicBoolean cancelled = new AtomicBoolean();
	private volatile Thread worker;

	@SuppressWarnings("unchecked")
	public abstract Result doInBackground(Params... params);

	public void onPostExecute(Result result) {
	}

	public void onCancelled() {
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * Marks the task cancelled, and interrupts its running thread when mayInterruptIfRunning is
	 * set. False when it was cancelled already.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		boolean first = cancelled.compareAndSet(false, true);
		Thread running = worker;
		if (first && mayInterruptIfRunning && running != null) {
			running.interrupt();
		}
		return first;
	}

	@SafeVarargs
	final void executeOnExecutor(Executor executor, final Params... params) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Result result = null;
				if (!isCancelled()) {
					worker = Thread.currentThread();
					try {
						result = doInBackground(params);
					} finally {
						worker = null;
						Thread.interrupted();
					}
				}
				final Result done = result;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (isCancelled()) {
							onCancelled();
						} else {
							onPostExecute(done);
						}
					}
				});
			}
		});
	}
}
