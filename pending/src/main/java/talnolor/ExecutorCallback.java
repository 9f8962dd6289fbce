package talnolor;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/** Notifies a cancel listener on the given executor once a task was canceled. */
public final class ExecutorCallback implements StopListener {

  public final Executor executor;

  @Nullable
  @GuardedBy("mLock")
  public CancelListener listener;

  /**
   * Guards listener. Both cancel and onComplete read or clear it only while holding this lock.
   */
  public final Object lock = new Object();

  public ExecutorCallback(ImmediateExecutor executor, CancelListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  /** Stops further callbacks. */
  @Override
  public final void cancel() {
    synchronized (lock) {
      listener = null;
    }
  }

  /** Runs the listener on the executor if the task was canceled and callbacks were not stopped. */
  @Override
  public final void onComplete(PendingTask task) {
    // A task that completes without being canceled triggers nothing.
    if (task.isCanceled()) {
      synchronized (lock) {
        if (listener == null) {
          return;
        }
      }
      // The executor is called outside the lock. The runnable receives this callback rather than
      // the listener.
      executor.execute(new CancelDispatchRunnable(this));
    }
  }
}
