/*
 * Callback that maps a finished PendingTask to a follow-up result and may throw IOException.
 */
package talnolor;

import java.io.IOException;

public interface Continuation2<TResult, TContinuationResult> {
    TContinuationResult continueWith(PendingTask<TResult> task) throws IOException;
}
