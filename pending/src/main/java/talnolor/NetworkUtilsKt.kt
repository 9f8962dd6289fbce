/*
 * Issues ids from a counter kept in WorkManager's preference table.
 */
package talnolor

import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.Preference

fun WorkDatabase.nextPreferenceValue(key: String): Int {
    val zero = 0
    var r = preferenceDao().getLongValue(key)?.toInt() ?: zero
    // The stored value is returned and the next one saved: a missing key yields 0 and stores 1,
    // and Int.MAX_VALUE wraps to 0.
    val nextId = if (r == Int.MAX_VALUE) zero else r + 1
    preferenceDao().insertPreference(Preference(key, nextId.toLong()))
    return r
}

/**
 * wss counts as both secure and WebSocket.
 */
val UrlScheme.isHttpsScheme: Boolean
    get() = scheme == "https" || scheme == "wss"
val UrlScheme.isWebSocketScheme: Boolean
    get() = scheme == "ws" || scheme == "wss"
