package talnolor

/**
 * Told about a guided trip ([NavigationManager]): its cards changed, or something happened on it.
 */
interface NavigationListener {
    fun onCardsChanged(removedCount: Int, addedCount: Int)

    /** Returns whether the event was handled. */
    fun onNavigationEvent(event: NavigationEvent): Boolean
}
