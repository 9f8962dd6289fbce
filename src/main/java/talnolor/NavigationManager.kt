package talnolor

/**
 * Runs a guided trip and tells its listeners about it.
 */
class NavigationManager {
    /** Told about the progress of a guided trip. */
    interface Listener

    private val listeners = mutableListOf<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }
}
