/*
 * Yields a view and then, when it is a ViewGroup, all of its descendants into a sequence.
 */
package talnolor

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

private suspend fun SequenceScope<View>.allViewsCoroutine(view: View) {
    yield(view)
    if (view is ViewGroup) {
        yieldAll(view.descendants)
    }
}
