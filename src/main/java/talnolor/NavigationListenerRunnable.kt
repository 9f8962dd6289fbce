package talnolor

/** Hands [listener] the navigation event of ordinal [kind] (0: paused), on the thread it runs on. */
class NavigationListenerRunnable(private val kind: Int, private val listener: NavigationListener) : Runnable {
    override fun run() {
        listener.onNavigationEvent(NavigationEvent.entries[kind])
    }
}
