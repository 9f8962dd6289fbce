/*
 * Provides helpers over coroutine and number internals. One resumes a dispatched task's
 * continuation from its stored state. The others parse unsigned integers from text and return null
 * on an empty string, a lone or non-'+' sign, an invalid digit or overflow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package talnolor

import kotlin.coroutines.Continuation
import kotlin.text.checkRadix
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion

fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, undispatched: Boolean) {
    // The stored state is unpacked into a Result: an exceptional state becomes a failure and
    // anything else becomes a success.
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result = if (exception != null) Result.failure<T>(exception) else Result.success(
        getSuccessfulResult<T>(state)
    )
    // Undispatched resumption runs the inner continuation on the current thread, so its context's
    // thread elements are installed first and restored afterwards.
    if (undispatched) {
        val dispatched = delegate as DispatchedContinuation<T>
        val continuation = dispatched.continuation
        val context = continuation.context
        val oldValue = updateThreadContext(context, dispatched.countOrElement)
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
            continuation.updateUndispatchedCompletion(context, oldValue)
        } else {
            null
        }
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            // The context is restored only if no undispatched completion took over the saved
            // state, or if that completion agrees to clear it.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    }
    else {
        delegate.resumeWith(result)
    }
}

/**
 * Digits are checked with Character.digit. Once the result passes the first threshold, the
 * threshold is recomputed once as limit / radix, and exceeding that means the multiplication would
 * overflow.
 */
fun String.parseUnsignedInt(radix: Int): UInt? {
    checkRadix(radix)
    val length = length
    if (length == 0) return null
    val limit: UInt = UInt.MAX_VALUE
    val start: Int
    val firstChar = this[0]
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        start = 1
    } else {
        start = 0
    }
    val limitForMaxRadix = 119304647u
    var limitBeforeMul = limitForMaxRadix

    var result = 0u
    for (i in start until length) {
        val digit = Character.digit(this[i].code, radix)
        if (digit < 0) return null
        if (result > limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = limit / radix.toUInt()
            if (result > limitBeforeMul) return null
        }

        result *= radix.toUInt()
        val beforeAdd = result
        result += digit.toUInt()
        // Wraparound on addition signals overflow. For "4294967296" in radix 10, 429496729 * 10 +
        // 6 wraps below 4294967290, so the result is null.
        if (result < beforeAdd) return null
    }

    return result
}

/**
 * Uses the same algorithm as parseUnsignedInt, with the radix fixed at 10 and a ULong result.
 */
fun String.parseUnsignedLong(): ULong? {
    checkRadix(10)
    val length = length
    if (length == 0) return null
    val limit: ULong = ULong.MAX_VALUE
    val start: Int
    val firstChar = this[0]
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        start = 1
    } else {
        start = 0
    }
    val unsignedRadix = 10uL
    val limitForMaxRadix = 512409557603043100uL
    var limitBeforeMul = limitForMaxRadix

    var result = 0uL
    for (i in start until length) {
        val digit = Character.digit(this[i].code, 10)
        if (digit < 0) return null

        if (result > limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = limit / unsignedRadix
            if (result > limitBeforeMul) return null
        }

        result *= unsignedRadix
        val beforeAdd = result
        result += digit.toUInt()
        if (result < beforeAdd) return null
    }

    return result
}
