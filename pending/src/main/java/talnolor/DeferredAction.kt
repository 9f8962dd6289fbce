package talnolor

import de.talnolor.map.viewmodel.MapViewModel

/**
 * Runs one of two deferred actions on [target], selected by [id].
 */
class DeferredAction(val id: Int, val target: Any, val argument: Any) :
    Runnable {
    public override fun run() {
        // Id 0 installs a provider into a LateProvider; any other id hands a start location to a
        // listener.
        when (this.id) {
            0 -> {
                val slot = target as LateProvider
                val newProvider = argument as ComponentProvider
                // Make sure this is called only once.
                check(
                    slot.provider === LateProvider.EMPTY,
                ) { "provide() can be called only once." }
                // Take the pending observer and store the provider under the lock.
                val observer: ProviderObserver?
                synchronized(slot) {
                    // Taking the observer and storing the provider under one lock makes the swap a
                    // single step for other holders of that lock.
                    observer = slot.observer
                    slot.observer = null
                    slot.provider = newProvider
                }
                // The pending observer, if any, gets the new provider.
                observer?.handle(newProvider)
            }
            else -> {
                (target as MapViewModel.StartLocationListener).onStartLocation(argument as Location)
            }
        }
    }
}
