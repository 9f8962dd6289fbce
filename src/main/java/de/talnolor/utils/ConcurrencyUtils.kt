/*
 * Runs tasks off the calling thread on one shared cached thread pool.
 */
package de.talnolor.utils

import java.util.concurrent.Executors

object ConcurrencyUtils {
    private val background = Executors.newCachedThreadPool()

    @JvmStatic
    fun runOnBackgroundThread(runnable: Runnable) {
        background.execute(runnable)
    }
}
