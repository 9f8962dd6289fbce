/*
 * Wraps PendingWork so its execute call can run as a Runnable.
 */
package talnolor

class DeferredRunnable(private val owner: PendingWork) : Runnable {
    override fun run() {
        owner.execute()
    }
}
