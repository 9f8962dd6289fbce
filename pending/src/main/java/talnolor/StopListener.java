/*
 * Listener for a PendingTask that is told when the task completes or is cancelled.
 */
package talnolor;

public interface StopListener<TResult> {
    void cancel();

    void onComplete(PendingTask task);
}
