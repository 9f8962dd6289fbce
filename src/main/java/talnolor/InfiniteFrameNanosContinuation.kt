package talnolor

import androidx.compose.runtime.withFrameNanos

// Suspending block that waits for the next frame and hands its time to onFrame.
internal fun <R> infiniteFrameNanosBlock(
    onFrame: (frameTimeNanos: Long) -> R
): suspend () -> R = { withFrameNanos(onFrame) }
