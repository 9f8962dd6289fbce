package talnolor

import android.content.Context
import android.content.Intent
import de.talnolor.navigation.NavigationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Binds the navigation service for the manager's fragment and runs the manager's queued tasks on it
 * while the given scope is active.
 */
class ServiceBindingCollector(private val manager: FragmentTaskQueue) : Any() {
    /**
     * Suspends until cancelled or a task throws, and leaves the service unbound whenever it
     * returns.
     */
    suspend fun collect(scope: CoroutineScope) {
        val owner = manager.owner
        val connection = FragmentTaskQueue.FragmentServiceConnection(owner)
        try {
            // wait for the service to be bound
            val navManager =
                suspendCancellableCoroutine<NavigationManager> { continuation ->
                    connection.continuation = continuation
                    val context = owner.requireContext()
                    val intent = Intent(owner.requireContext(), NavigationService::class.java)
                    if (!context.bindService(
                            intent,
                            connection,
                            Context.BIND_AUTO_CREATE
                        )
                    ) {
                        // A false return means no connection callback will ever resume the wait,
                        // so fail it here; the finally block still unbinds.
                        continuation.resumeWithException(IllegalStateException("unable to bind service"))
                    }
                }
            // while the scope is active, wait for the next task and execute it
            while (scope.isActive) {
                // Tasks run one at a time, in the order received, each on the same bound manager.
                val task = manager.tasks.receive()
                task(navManager)
            }
        } finally {
            // unbind from the service when done or on failure
            val context = owner.requireContext()
            // Also runs when cancelled while still waiting for the bind, so the connection is
            // released on every path.
            context.unbindService(connection)
        }
    }
}
