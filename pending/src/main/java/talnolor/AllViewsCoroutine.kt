package talnolor

import android.view.View
import android.view.ViewGroup

/**
 * Yields each view before its descendants, giving a pre-order traversal.
 */
private suspend fun SequenceScope<View>.allViewsCoroutine(view: View) {
    yield(view)
    if (view is ViewGroup) {
        yieldAll(allViewsInGroup(view))
    }
}
