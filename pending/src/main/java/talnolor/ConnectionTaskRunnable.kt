package talnolor

import de.talnolor.data.Connection
import de.talnolor.utils.runBlockingCatchingInterruption

/**
 * Runnable for executing a connection task.
 *
 * @param task The connection task to be executed.
 */
class ConnectionTaskRunnable(val task: ConnectionTask) : Runnable {
    /**
     * Executes the connection task and passes the result, or null on failure, to the task.
     */
    override fun run() {
        try {
            val context = task.context
            val connection: Connection = task.connection
            task.onResult(suspend {
                DataProviders.getInstance(context = context).connection(connection)
            }.runBlockingCatchingInterruption().getOrThrow())
        } catch (e: Exception) {
            // Any exception from the lookup, including a failure rethrown by getOrThrow, delivers
            // null to the task instead.
            task.onResult(null)
        }
    }
}
