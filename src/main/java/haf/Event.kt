package haf

/**
 * A value a view model hands its screen once: the screen reads content and sets it to null, so a
 * value that a flow replays is not handled twice.
 */
class Event<out T>(var content: @UnsafeVariance T?) {

    fun isNotHandled(): Boolean = content != null

    companion object {
        @JvmField
        val EMPTY: Event<Nothing> = Event(null)
    }
}
