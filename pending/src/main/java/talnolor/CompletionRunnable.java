/*
 * Runs a continuation on the result of a finished task and forwards the outcome of the task that
 * the continuation returns to the same handler. A thrown execution exception is unwrapped to its
 * cause when that cause is an Exception. Cancellation goes to onCanceled, and a null continuation
 * result fails with a NullPointerException.
 */
package talnolor;

import java.util.concurrent.CancellationException;

public final class CompletionRunnable implements Runnable {
    public final ContinuationHandler task;
    public final PendingTask executor;

    public CompletionRunnable(ContinuationHandler task, PendingTask executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public final void run() {
        ContinuationHandler task2 = task;
        ResultTask then;
        try {
            then = task2.continuation.then(executor.getResult());
        } catch (TaskExecutionException e) {
            // The original cause is reported when it is an Exception; otherwise the wrapper itself
            // is reported.
            if (e.getCause() instanceof Exception) {
                task2.onFailure((Exception) e.getCause());
                return;
            }
            task2.onFailure(e);
            return;
        } catch (CancellationException canceled) {
            task2.onCanceled();
            return;
        } catch (Exception e2) {
            task2.onFailure(e2);
            return;
        }
        if (then == null) {
            task2.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // The handler is registered as success, failure and cancel listener on the returned task,
        // each run on the immediate executor.
        ImmediateExecutor immediate = TaskExecutorHolder.IMMEDIATE;
        then.addSuccessListener(immediate, task2);
        then.addFailureListener(immediate, task2);
        then.addCancelListener(immediate, task2);
    }
}
