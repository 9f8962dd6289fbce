/*
 * Keeps two separate ways of running blocks. The cancelling way tracks the current job in an
 * atomic reference, and the waiting way queues callers on a mutex. They share no state, so mixing
 * both on one runner gives no order between them.
 */
package de.talnolor.utils.concurrency

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs suspending blocks one at a time: [cancelPreviousThenRun] cancels the block still running,
 * [waitForPreviousThenRun] lets it finish first.
 */
class ControlledRunner<T> {
    private val active = AtomicReference<Job?>(null)
    private val mutex = Mutex()

    suspend fun cancelPreviousThenRun(block: suspend () -> T): T = coroutineScope {
        // The older caller's await then throws CancellationException.
        active.get()?.cancel()
        val deferred = async { block() }
        active.set(deferred)
        try {
            deferred.await()
        } finally {
            // Clears the slot only if it still holds this job, so an older block that finishes
            // late cannot erase a newer one.
            active.compareAndSet(deferred, null)
        }
    }

    suspend fun waitForPreviousThenRun(block: suspend () -> T): T = mutex.withLock { block() }

    fun cancel() {
        active.getAndSet(null)?.cancel()
    }
}
