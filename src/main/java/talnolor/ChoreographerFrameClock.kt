package talnolor

import android.view.Choreographer
import androidx.compose.runtime.MonotonicFrameClock
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A [MonotonicFrameClock] driven by the main thread's [Choreographer].
 *
 * Frame callbacks are posted to the [Choreographer] when [withFrameNanos] is called.
 */
object ChoreographerFrameClock : MonotonicFrameClock {

    // Look up the Choreographer once, while running on the main thread.
    val choreographer: Choreographer = runBlocking(Dispatchers.Main.immediate) {
        // Choreographer.getInstance() returns the calling thread's instance, so the lookup runs on
        // the main dispatcher to bind this clock to the main thread's Choreographer.
        Choreographer.getInstance()
    }

    override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R =
        suspendCancellableCoroutine { continuation ->
            val callback = FrameContinuation<R>(continuation, onFrame)

            // Each call posts its own one-shot callback, which fires on the next frame.
            choreographer.postFrameCallback(callback)

            // Drop the pending frame callback if the caller is cancelled.
            continuation.invokeOnCancellation {
                choreographer.removeFrameCallback(callback)
            }
        }

    /**
     * A [Choreographer.FrameCallback] that lets us dispatch to a [CancellableContinuation].
     */
    private class FrameContinuation<R>(
            val continuation: CancellableContinuation<R>,
            val onFrame: (frameTimeNanos: Long) -> R) : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // runCatching hands an exception from onFrame to the waiting coroutine instead of
            // throwing it inside the frame callback.
            continuation.resumeWith(runCatching { onFrame(frameTimeNanos) })
        }
    }
}
