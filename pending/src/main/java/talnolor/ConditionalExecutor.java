/*
 * Sends failed task results to a failure callback on the given executor. Nothing is sent once
 * cancel() has cleared the callback. The lock guards every read and write of the listener.
 */
package talnolor;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class ConditionalExecutor implements StopListener {
    public final Executor executor;
    public final Object lock = new Object();
    @GuardedBy("mLock")
    @Nullable
    public FailureCallback listener;

    public ConditionalExecutor(Executor executor, FailureCallback callback) {
        this.executor = executor;
        this.listener = callback;
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(TaskResult result) {
        // Successful and canceled results are ignored. Only results that are neither are
        // dispatched.
        if (!result.isSuccessful() && !result.isCanceled()) {
            synchronized (this.lock) {
                // A cleared listener means cancel() already ran, so nothing is queued.
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new FailureDispatch(this, result));
        }
    }
}
