package talnolor

import androidx.lifecycle.Observer

class ChangeObserver(private val type: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        // Type 0 runs the pending runnable if one is set. Other types post an active or inactive
        // runnable.
        when (type) {
            0 -> {
                val runnableHolder = target as RunnableHolder
                val pendingRunnable = runnableHolder.pendingRunnable
                pendingRunnable?.run()
            }
            else -> {
                val holder = target as HandlerHolder
                val value = o as Boolean?
                val handler = holder.handler
                // Only an explicit TRUE counts as active. Null and false both post the inactive
                // runnable.
                if (value == java.lang.Boolean.TRUE) {
                    handler.post(ActiveStateRunnable(2, holder))
                } else {
                    handler.post(InactiveStateRunnable(2, holder))
                }
            }
        }
    }
}
