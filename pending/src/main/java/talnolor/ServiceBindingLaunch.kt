package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs a [ServiceBindingCollector] for the manager's fragment each time the fragment reaches the started state.
 */
class ServiceBindingLaunch(private val manager: FragmentTaskQueue) : Any() {
    suspend fun launch() {
        val owner = manager.owner
        // Each stop cancels this block, so the collector unbinds; each restart binds the service
        // afresh.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ServiceBindingCollector(manager).collect(this)
        }
    }
}
