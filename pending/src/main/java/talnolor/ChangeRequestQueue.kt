/*
 * Holds pending items in three insertion-ordered sets and passes applyTask to the injected
 * listener whenever an item is added while all three sets are empty.
 */
package talnolor

import java.util.LinkedHashSet

class ChangeRequestQueue(
    onRequestApplyChangesListener: (() -> Unit) -> Unit
) {
    val onApplyChanges: (() -> Unit) -> Unit = onRequestApplyChangesListener
    val addScheduled = LinkedHashSet<Any?>()
    val removeScheduled = LinkedHashSet<Any?>()
    val applyScheduled = LinkedHashSet<Any?>()
    val applyTask = ApplyChangesTask(this)

    fun addRequest(set: LinkedHashSet<Any?>, item: Any?) {
        // Re-adding an item that is already pending changes nothing and requests nothing.
        val alreadyScheduled: Boolean = !set.add(item)
        if (alreadyScheduled) {
            return
        }
        // Request applying only for the first pending change
        if (addScheduled.size + removeScheduled.size + applyScheduled.size == 1) {
            onApplyChanges.invoke(applyTask)
        }
    }
}
