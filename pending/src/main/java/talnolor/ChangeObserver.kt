package talnolor

import androidx.lifecycle.Observer

import de.talnolor.android.R
import de.talnolor.utils.UiUtils

/**
 * One observer serves four targets, chosen by type: 0 a RunnableHolder, 1 a HandlerHolder and a
 * Boolean, 2 a MessageListAdapter and a List, any other type a NewProfileFragment and a Boolean.
 */
class ChangeObserver(private val type: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        // Type 0 runs the pending runnable if one is set. Type 1 posts an active or inactive
        // runnable.
        when (type) {
            0 -> {
                val runnableHolder = target as RunnableHolder
                val pendingRunnable = runnableHolder.pendingRunnable
                pendingRunnable?.run()
            }
            1 -> {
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
            2 -> (target as MessageListAdapter).submitList(o as List<Nothing>?)
            else -> {
                val fragment = target as NewProfileFragment
                // Only true shows the duplicate warning. Null and false do nothing.
                if (o as Boolean? == true) {
                    UiUtils.showToast(fragment.context, R.string.haf_profiles_new_duplicate_warning, 1)
                }
            }
        }
    }
}
