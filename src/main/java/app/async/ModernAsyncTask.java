package app.async;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task that runs {@link #doInBackground2(Object[])} on a shared thread pool and delivers
 * progress updates and the result through a static handler.
 *
 * @param <Params> The type of the parameters passed to the task.
 * @param <Progress> The type of the progress values published by the task.
 * @param <Result> The type of the result of the task.
 */
public abstract class ModernAsyncTask<Params, Progress, Result> {

	// All task processing is handed off to a shared ThreadPoolExecutor

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * Pool size follows the processor count; with 4 processors the pool keeps 5 core threads and
	 * can grow to 9.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	/**
	 * Threads above the core count end after this many seconds idle; the unit is TimeUnit.SECONDS,
	 * passed below.
	 */
	private static final int KEEP_ALIVE = 1;

	/**
	 * Counts from 1 so each pool thread gets a distinct name, such as "ModernAsyncTask #1".
	 */
	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "ModernAsyncTask #" + mCount.getAndIncrement());
		}
	};

	/**
	 * Holds at most 10 tasks. Threads beyond the core size start only once this queue is full.
	 * When it is full and all MAXIMUM_POOL_SIZE threads are busy, the executor's default policy
	 * rejects the task with RejectedExecutionException.
	 */
	private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = 
		new LinkedBlockingQueue<Runnable>(10);

	/**
	 * An {@link Executor} that can be used to execute tasks in parallel.
	 */
	public static final Executor THREAD_POOL_EXECUTOR
		= new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			POOL_WORK_QUEUE, THREAD_FACTORY);


	/**
	 * Indicates the current status of the task. Each status will be set only once
	 * during the lifetime of a task.
	 */
	public enum Status {
		/**
		 * Indicates that the task has not been executed yet.
		 */
		PENDING,

		/**
		 * Indicates that the task is running.
		 */
		RUNNING,

		/**
		 * Indicates that the result of the task has been delivered.
		 */
		FINISHED,
	}

	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;

	/**
	 * Handler() binds to the Looper of the thread that first initializes this class, so every
	 * callback below runs there. That thread must have a Looper.
	 */
	private static final InternalHandler sHandler = new InternalHandler();

	private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;
	private final WorkerCallable<Params, Result> mWorker;
	private final FutureTask<Result> mFuture;
	private volatile Status mStatus = Status.PENDING;
	/**
	 * Set once the worker starts, so done() can tell whether call() already posted the result.
	 */
	private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

	private static class AsyncTaskResult<Data> {
		final ModernAsyncTask mTask;
		final Data[] mData;

		/**
		 * Varargs wrap a single result in a one-element array, which is why handleMessage reads
		 * mData[0].
		 */
		AsyncTaskResult(ModernAsyncTask task, Data... data) {
			mTask = task;
			mData = data;
		}
	}

	private static class InternalHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
			switch (msg.what) {
				case MESSAGE_POST_RESULT:
					// There is only one result
					result.mTask.finish2(result.mData[0]);
					break;
				case MESSAGE_POST_PROGRESS:
					result.mTask.onProgressUpdate(result.mData);
					break;
			}
		}
	}

	/**
	 * Creates a new asynchronous task.
	 */
	public ModernAsyncTask() {
		mWorker = new WorkerCallable<Params, Result>() {
			public Result call() throws Exception {
				// This must run first. Once it is set, a later cancellation makes done() skip
				// posting, because this call posts the result itself.
				mTaskInvoked.set(true);

				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				//noinspection unchecked
				Result result = doInBackground2(mParams);
				// postResult hands back the same value, so it also becomes the future's result.
				return postResult(result);
			}
		};

		mFuture = new FutureTask<Result>(mWorker) {
			@Override
			protected void done() {
				try {
					final Result result = get();

					// When get() returns normally, call() has run and already posted, so nothing
					// is sent twice.
					postResultIfNotInvoked(result);
				} catch (InterruptedException e) {
					Log.w("AsyncTask", e);
				} catch (ExecutionException e) {
					// A failure thrown from doInBackground2 is rethrown on the pool thread, and no
					// result message is sent.
					throw new RuntimeException("An error occured while executing doInBackground()",
						e.getCause());
				} catch (CancellationException e) {
					// If the task was cancelled before call() started, a null result is still
					// delivered, so finish2 runs and the status reaches FINISHED.
					postResultIfNotInvoked(null);
				} catch (Throwable t) {
					throw new RuntimeException("An error occured while executing "
						+ "doInBackground()", t);
				}
			}
		};
	}

	private void postResultIfNotInvoked(Result result) {
		final boolean wasTaskInvoked = mTaskInvoked.get();
		if (!wasTaskInvoked) {
			postResult(result);
		}
	}

	private Result postResult(Result result) {
		Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT,
			new AsyncTaskResult<Result>(this, result));
		message.sendToTarget();
		return result;
	}

	protected void onCancelled() {}

	/**
	 * Runs on the handler's thread with the result of {@link #doInBackground2(Object[])}
	 * when the task was not cancelled.
	 *
	 * @param result The result of the operation.
	 */
	protected void onCancelledResult(Result result) {
		onPostExecute(result);
	}

	/**
	 * Returns the current status of this task.
	 *
	 * @return The current status.
	 */
	public final Status getStatus() {
		return mStatus;
	}

	/**
	 * Override this method to perform a computation on a background thread. The
	 * specified parameters are the parameters passed to {@link #execute}
	 * by the caller of this task.
	 *
	 * This method can call {@link #publishProgress} to publish updates
	 * on the handler's thread.
	 *
	 * @param params The parameters of the task.
	 *
	 * @return The result of the operation.
	 *
	 * @see #onPreExecute()
	 * @see #onPostExecute
	 * @see #publishProgress
	 */
	protected abstract Result doInBackground2(Params... params);

	/**
	 * Runs on the thread calling {@link #executeOnExecutor(Executor, Object[])} before
	 * {@link #doInBackground2(Object[])} is scheduled.
	 *
	 * @see #doInBackground2(Object[])
	 */
	protected void onPreExecute() {}

	/**
	 * Runs on the handler's thread with the result when the task was not cancelled, called by
	 * the default {@link #onCancelledResult}.
	 *
	 * @param result The result of the operation.
	 *
	 * @see #onCancelledResult
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * Runs on the handler's thread after {@link #publishProgress} is invoked.
	 * The specified values are the values passed to {@link #publishProgress}.
	 *
	 * @param values The values indicating progress.
	 *
	 * @see #publishProgress
	 * @see #doInBackground2(Object[])
	 */
	protected void onProgressUpdate(Progress... values) {}

	/**
	 * This method can be invoked from {@link #doInBackground2} to
	 * publish updates on the handler's thread while the background computation is
	 * still running. Each call to this method will trigger the execution of
	 * {@link #onProgressUpdate} on the handler's thread.
	 *
	 * {@link #onProgressUpdate} will not be called if the task has been
	 * canceled.
	 *
	 * @param values The progress values to update the UI with.
	 *
	 * @see #onProgressUpdate
	 * @see #doInBackground2(Object[])
	 */
	protected final void publishProgress(Progress... values) {
		// Progress is dropped once the task is cancelled; messages queued before that are still
		// delivered.
		if (!isCancelled()) {
			sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
				new AsyncTaskResult<Progress>(this, values)).sendToTarget();
		}
	}

	/**
	 * Runs on the handler's thread. A cancelled task goes to onCancelled. Otherwise onCancelledResult
	 * gets the result (by default passed on to onPostExecute). The status becomes FINISHED only
	 * after the callback returns.
	 */
	private void finish2(Result result) {
		if (isCancelled()) {
			onCancelled();
		} else {
			onCancelledResult(result);
		}
		mStatus = Status.FINISHED;
	}

	/**
	 * Attempts to cancel execution of this task.  This attempt will
	 * fail if the task has already completed, already been cancelled,
	 * or could not be cancelled for some other reason.
	 *
	 * <p>If successful, and this task has not started when <tt>cancel</tt> is called,
	 * this task should never run.  If the task has already started,
	 * then the <tt>mayInterruptIfRunning</tt> parameter determines
	 * whether the thread executing this task should be interrupted in
	 * an attempt to stop the task.
	 *
	 * @param mayInterruptIfRunning <tt>true</tt> if the thread executing this
	 *                              task should be interrupted; otherwise, in-progress tasks are allowed
	 *                              to complete.
	 *
	 * @return <tt>false</tt> if the task could not be cancelled,
	 * typically because it has already completed normally;
	 * <tt>true</tt> otherwise
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		// With true, the pool thread running call() is interrupted; doInBackground2 must check for
		// that itself to stop early.
		return mFuture.cancel(mayInterruptIfRunning);
	}

	/**
	 * Returns <tt>true</tt> if this task was cancelled before it completed
	 * normally.
	 *
	 * @return <tt>true</tt> if task was cancelled before it completed
	 *
	 * @see #cancel(boolean)
	 */
	public final boolean isCancelled() {
		return mFuture.isCancelled();
	}

	/**
	 * Executes the task with the specified parameters on the default executor.
	 * The task returns itself (this) so that the caller can keep a reference to it.
	 *
	 * @param params The parameters of the task.
	 *
	 * @return This instance of ModernAsyncTask.
	 *
	 * @throws IllegalStateException If {@link #getStatus()} returns either
	 *                               {@link ModernAsyncTask.Status#RUNNING} or {@link ModernAsyncTask.Status#FINISHED}.
	 * @see #executeOnExecutor(Executor, Object[])
	 * @see #THREAD_POOL_EXECUTOR
	 */
	public final ModernAsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(sDefaultExecutor, params);
	}

	/**
	 * Executes the task with the specified parameters on the given executor.
	 * The task returns itself (this) so that the caller can keep a reference to it.
	 *
	 * @param exec   The executor to use.  {@link #THREAD_POOL_EXECUTOR} is available as a
	 *               shared thread pool.
	 * @param params The parameters of the task.
	 *
	 * @return This instance of ModernAsyncTask.
	 *
	 * @throws IllegalStateException If {@link #getStatus()} returns either
	 *                               {@link ModernAsyncTask.Status#RUNNING} or {@link ModernAsyncTask.Status#FINISHED}.
	 * @see #execute(Object[])
	 */
	public final ModernAsyncTask<Params, Progress, Result>
	executeOnExecutor(Executor exec, Params... params) {
		// A task runs at most once: RUNNING or FINISHED throws here.
		if (mStatus != Status.PENDING) {
			switch (mStatus) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task:"
						+ " the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task:"
						+ " the task has already been executed"
						+ " (a task can be executed"
						+ " only once)");
			}
		}

		// Set before onPreExecute and scheduling, so a second execute made during onPreExecute
		// also throws.
		mStatus = Status.RUNNING;

		onPreExecute();

		// Params must be stored before exec.execute, since call() may start on another thread
		// right away.
		mWorker.mParams = params;
		exec.execute(mFuture);

		return this;
	}

	private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
		Params[] mParams;
	}
}
