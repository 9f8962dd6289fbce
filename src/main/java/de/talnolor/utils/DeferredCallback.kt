package de.talnolor.utils

/** Takes the value of an awaited result (for Java callers). */
fun interface DeferredCallback<T> {
    fun run(value: T)
}
