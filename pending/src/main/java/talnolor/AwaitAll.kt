/*
 * Waits for a fixed set of deferred values and resumes one continuation with all their results.
 * Each AwaitAllNode runs when its deferred finishes: a failure resumes the continuation with that
 * exception, while a success counts down a shared atomic counter that starts at the number of
 * deferreds.
 */
package talnolor

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class AwaitAll<T>(val deferreds: Array<out Deferred<T>>) {
    /**
     * Changed only through notCompletedCountUpdater, which needs a volatile Int field with exactly
     * this name.
     */
    @Volatile
    private var notCompletedCount = deferreds.size

    inner class AwaitAllNode(
        val continuation: CancellableContinuation<List<T>>
    ) : JobNode() {
        /**
         * Must be assigned before disposeAll runs, since reading an unset lateinit property
         * throws.
         */
        lateinit var handle: DisposableHandle

        @Volatile
        private var _disposer: Any? = null

        override fun invoke(cause: Throwable?) {
            if (cause != null) {
                // A non-null token means this node won the race to resume, so only the first
                // failure completes the resume and disposes the handlers.
                continuation.tryResumeWithException(cause)?.let {
                    continuation.completeResume(it)
                    (disposerUpdater.get(this) as DisposeHandlersOnCancel?)?.disposeAll()
                }
            } else {
                // Example: with three deferreds the counter goes 3, 2, 1, 0; only the call
                // reaching 0 resumes, with the results in array order.
                if (notCompletedCountUpdater.decrementAndGet(this@AwaitAll) == 0) {
                    continuation.resumeWith(
                        Result.success(deferreds.map { it.getCompleted() })
                    )
                }
            }
        }
    }

    inner class DisposeHandlersOnCancel(val handles: Array<AwaitAllNode>) : CancelHandler() {

        fun disposeAll() = handles.forEach { it.handle.dispose() }

        override fun invoke(cause: Throwable?) = disposeAll()

        override fun toString(): String = "DisposeHandlersOnCancel[$handles]"
    }

    companion object {
        private val notCompletedCountUpdater = AtomicIntegerFieldUpdater.newUpdater(
            AwaitAll::class.java,
            "notCompletedCount"
        )

        private val disposerUpdater = AtomicReferenceFieldUpdater.newUpdater(
            AwaitAllNode::class.java,
            Any::class.java,
            "_disposer"
        )
    }
}
