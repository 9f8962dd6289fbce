package talnolor

/** Work waiting for the guided trip's manager, run once the navigation service is bound. */
interface TaskQueue {
    fun add(task: (NavigationManager) -> Unit)
}
