/*
 * Yields the calling coroutine to its dispatcher when that dispatcher will take it, and otherwise
 * lets it carry on. yieldIfNeeded first calls ContextChecks.ensureActive and then re-dispatches
 * the intercepted continuation. Returning COROUTINE_SUSPENDED hands control to the dispatcher,
 * while returning Unit continues inline. An unconfined dispatcher, detected through a YieldMarker
 * in the context, is handled on the thread's event loop and its unconfined queue.
 */
package talnolor

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun yieldIfNeeded() {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        val context = continuation.context
        ContextChecks.ensureActive(context)
        // Without an InterceptedContinuation there is no dispatcher to yield to, so Unit is
        // returned and the coroutine runs on.
        val intercepted = continuation.intercepted() as? InterceptedContinuation
            ?: return@suspendCoroutineUninterceptedOrReturn Unit
        val dispatcher = intercepted.dispatcher
        if (dispatcher.isDispatchNeeded(context)) {
            // State and resume mode are set before each dispatch, since the dispatcher is handed
            // intercepted itself.
            intercepted.state = Unit
            intercepted.resumeMode = 1
            dispatcher.dispatch(context, intercepted)
            COROUTINE_SUSPENDED
        } else {
            val marker = YieldMarker()
            intercepted.state = Unit
            intercepted.resumeMode = 1
            // The added marker records whether the dispatcher was unconfined.
            dispatcher.dispatch(context + marker, intercepted)
            if (marker.dispatcherWasUnconfined) {
                // Unconfined dispatcher: run the queued work on this thread's event loop instead
                val eventLoop = ThreadEventLoops.current()
                val queue = eventLoop.unconfinedQueue
                var suspended = true
                // A missing or empty unconfined queue means nothing else is waiting, so suspended
                // becomes false and Unit is returned.
                if (queue != null && !queue.isEmpty()) {
                    if (eventLoop.isUnconfinedLoopActive()) {
                        intercepted.state = Unit
                        intercepted.resumeMode = 1
                        eventLoop.dispatchUnconfined(intercepted)
                    } else {
                        eventLoop.incrementUseCount(true)
                        try {
                            try {
                                intercepted.run()
                                while (eventLoop.processUnconfinedEvent()) {
                                }
                            } catch (e: Throwable) {
                                intercepted.handleFatalException(e, null)
                            }
                        } finally {
                            // Runs in finally so the use count stays balanced even when the work
                            // throws.
                            eventLoop.decrementUseCount(true)
                        }
                        suspended = false
                    }
                } else {
                    suspended = false
                }
                if (suspended) COROUTINE_SUSPENDED else Unit
            } else {
                COROUTINE_SUSPENDED
            }
        }
    }
}
