package de.rendavia.mticket.utils

import java.util.concurrent.atomic.AtomicBoolean

data class SingleLivetimeEvent<T>(val value: T) {

    /**
     * compareAndSet lets exactly one caller see true, even across threads.
     */
    private val handled = AtomicBoolean(false)

    /**
     * Returns true on first call, false on consecutive calls.
     */
    val once: Boolean
        get() = handled.compareAndSet(false, true)

    val valueOnce: T?
        get() = if (once) value else null

    inline fun <R> once(block: (T) -> R?) = if (once) block(value) else null
}
