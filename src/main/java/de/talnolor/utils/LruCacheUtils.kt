/*
 * Returns the cached value for a key, computing and storing it on a miss.
 */
package de.talnolor.utils

import android.util.LruCache

internal inline fun <Key, Value> LruCache<Key, Value>.getOrPut(key: Key, valueProducer: () -> Value): Value {
    return get(key) ?: valueProducer().also { put(key, it) }
}
