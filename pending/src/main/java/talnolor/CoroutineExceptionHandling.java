/*
 * Sends a coroutine failure to the context's handler element when it has one, and otherwise to
 * UncaughtHandling.handleUncaught.
 */
package talnolor;

public final class CoroutineExceptionHandling {
    public static final void handleCoroutineException(CoroutineContext coroutineContext, Throwable th) {
        try {
            ContinuationInterceptor handler = coroutineContext.getElement(ContinuationInterceptor.Key.KEY);
            if (handler != null) {
                handler.handleException(coroutineContext, th);
                return;
            }
        } catch (Throwable th2) {
            // If the handler throws a different exception, that exception is wrapped, the original
            // is attached as suppressed, and the wrapper goes to the uncaught path. A rethrow of
            // the same exception passes on unchanged.
            if (th != th2) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", th2);
                ExceptionUtils.addSuppressed(runtimeException, th);
                th = runtimeException;
            }
            UncaughtHandling.handleUncaught(coroutineContext, th);
            return;
        }
        UncaughtHandling.handleUncaught(coroutineContext, th);
    }
}
