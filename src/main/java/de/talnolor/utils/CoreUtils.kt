/*
 * Small helpers for lenient JSON reads, null-guarded lambdas, zero padding, and coroutines tied to
 * Android lifecycles. The Java-facing launchers use lifecycleScope, so their work is cancelled
 * when the owner is destroyed. The Fragment helpers go through repeatOnViewLifecycle, so their
 * block restarts every time the view reaches the given state. doTillItsTrue retries a suspending
 * check with a pause between tries.
 */
package de.talnolor.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import kotlin.time.Duration

/**
 * Any JSONException, whether from a missing key or an unconvertible value, becomes null; the Int
 * and Double variants below work the same way.
 */
inline fun JSONObject.getStringOrNull(key: String): String? {
    return try {
        getString(key)
    } catch (e: JSONException) {
        null
    }
}

inline fun JSONObject.getIntOrNull(key: String): Int? {
    return try {
        getInt(key)
    } catch (e: JSONException) {
        null
    }
}

inline fun JSONObject.getDoubleOrNull(key: String): Double? {
    return try {
        getDouble(key)
    } catch (e: JSONException) {
        null
    }
}

/**
 * padStart only adds zeros: 7 with count 3 gives "007", while 1234 with count 2 stays "1234".
 */
fun Int.toStringWithLeadingZeros(count: Int): String {
    return this.toString().padStart(count, '0')
}

@Suppress("NOTHING_TO_INLINE")
inline fun Boolean?.isItTrue() = this == true

/**
 * A null result can mean either a null argument or a null returned by block; callers cannot tell
 * which.
 */
inline fun <T1 : Any, T2 : Any, R> withNonNulls(i1: T1?, i2: T2?, block: (T1, T2) -> R): R? {
    return if (i1 != null && i2 != null) {
        block(i1, i2)
    } else {
        null
    }
}

inline fun <T1 : Any, T2 : Any, T3 : Any, R> withNonNulls(
    i1: T1?,
    i2: T2?,
    i3: T3?,
    block: (T1, T2, T3) -> R
): R? {
    return if (i1 != null && i2 != null && i3 != null) {
        block(i1, i2, i3)
    } else {
        null
    }
}

/**
 * No copy is made; Kotlin's List is covariant, so the same list is returned with the wider element
 * type.
 */
fun <T1, T2 : T1> castJavaList(list: List<T2>): List<T1> = list

/** Java entry point: runs [action] on the IO dispatcher within the lifecycle scope of [lifecycleOwner]. */
@JvmName("async")
fun asyncDoNotUseInKotlin(lifecycleOwner: LifecycleOwner, action: Runnable): Job = lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
    action.run()
}

/** Java entry point: runs [work] on the IO dispatcher and hands its result to [uiUpdate] on the main thread. */
@JvmName("async")
fun <T> asyncDoNotUseInKotlin(fragment: Fragment, work: () -> T, uiUpdate: (T) -> Unit) = fragment.repeatOnViewLifecycle {
    // Since this runs inside repeatOnViewLifecycle, work and uiUpdate run again each time the view
    // re-enters STARTED.
    val result = withContext(Dispatchers.IO) { work() }
    withContext(Dispatchers.Main) { uiUpdate(result) }
}

/** Java entry point: awaits [deferredHolder] and passes its value to [callback]. */
@JvmName("awaitDeferred")
fun <T> dont_use_me_in_kotlin(deferredHolder: Deferred<T>, callback: DeferredCallback<T>, lifecycleOwner: LifecycleOwner): Job =
    lifecycleOwner.lifecycleScope.launch {
        // If the Deferred failed, await rethrows and callback is never called.
        callback.run(deferredHolder.await())
    }

inline fun <T> Fragment.collectWhenStarted(flow: Flow<T>, crossinline action: suspend (value: T) -> Unit) {
    repeatOnViewLifecycle {
        // collectLatest cancels an unfinished action when a newer value arrives.
        flow.collectLatest { value ->
            action(value)
        }
    }
}

inline fun Fragment.repeatOnViewLifecycle(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    crossinline block: suspend CoroutineScope.() -> Unit
) {
    // viewLifecycleOwner is only available while the fragment has a view, so call this between
    // onCreateView and onDestroyView.
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(state) {
            block()
        }
    }
}

/**
 * Calls [doThis] until it returns true, at most [howMuch] times (at least once),
 * waiting [delay] between attempts. Returns whether it succeeded.
 */
suspend inline fun doTillItsTrue(howMuch: Int, delay: Duration, crossinline doThis: suspend () -> Boolean): Boolean {
    var attempt = 1
    // With howMuch 3, doThis is called up to three times with two delays between calls; a howMuch
    // of 1 or less still makes one call.
    while (!doThis()) {
        if (attempt++ >= howMuch) {
            return false
        }
        delay(delay)
    }
    return true
}
