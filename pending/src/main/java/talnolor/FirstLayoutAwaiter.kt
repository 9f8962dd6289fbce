/*
 * Lets coroutines suspend until the first placement. onPlaced wakes only the latest waiter, and
 * each woken waiter then resumes the one that was waiting before it.
 */
package talnolor

import androidx.compose.ui.node.o
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirstLayoutAwaiter : OnPlacedModifier {
    private var isLaidOut = false
    private var layoutContinuation: Continuation<Unit>? = null

    suspend fun waitForFirstLayout() {
        // After the first placement it never suspends.
        if (isLaidOut) return
        val previousContinuation = layoutContinuation
        suspendCoroutine<Unit> { layoutContinuation = it }
        previousContinuation?.resume(Unit)
    }

    override fun onPlaced(coordinates: o) {
        if (!isLaidOut) {
            isLaidOut = true
            layoutContinuation?.resume(Unit)
            layoutContinuation = null
        }
    }
}
