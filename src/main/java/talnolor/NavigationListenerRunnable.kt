package talnolor

/** Hands [listener] the navigation [event], on the thread it runs on. */
class NavigationListenerRunnable(private val event: NavigationEvent, private val listener: NavigationListener) : Runnable {
    override fun run() {
        listener.onNavigationEvent(event)
    }
}
