/*
 * Gives typed reads, writes, removal and existence checks for values in one SharedPreferences
 * instance, each addressed by the key string of a MobileShopPrefKey. Writes go through a fresh
 * editor and apply(). Every flow method routes through asFlow. asFlow emits the current value,
 * then reads the key again whenever the change listener reports that same key. The listener is
 * registered only while the flow is being collected.
 */
package de.rendavia.mticket.sharedprefs

import android.content.SharedPreferences
import de.rendavia.mticket.utils.CoDispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Wrapper class for SharedPreferences with typed accessors and change flows.
 */
public class SharedPrefsWrapper(private val sharedPreferences: SharedPreferences, private val coDispatchers: CoDispatchers) {

    public fun getStringPreference(key: MobileShopPrefKey, defValue: String?): String? = sharedPreferences.getString(key.key, defValue)

    public fun getFloatPreference(key: MobileShopPrefKey, defValue: Float): Float = sharedPreferences.getFloat(key.key, defValue)

    public fun getIntPreference(key: MobileShopPrefKey, defValue: Int): Int = sharedPreferences.getInt(key.key, defValue)

    public fun getBooleanPreference(key: MobileShopPrefKey, defValue: Boolean): Boolean = sharedPreferences.getBoolean(key.key, defValue)

    public fun getLongPreference(key: MobileShopPrefKey, defValue: Long): Long = sharedPreferences.getLong(key.key, defValue)

    public fun putStringPreference(key: MobileShopPrefKey, value: String) {
        // apply() updates the in-memory values at once and writes to disk in the background, so no
        // write failure is reported to the caller.
        sharedPreferences.edit().putString(key.key, value).apply()
    }

    public fun putLongPreference(key: MobileShopPrefKey, value: Long) {
        sharedPreferences.edit().putLong(key.key, value).apply()
    }

    public fun putBooleanPreference(key: MobileShopPrefKey, value: Boolean) {
        sharedPreferences.edit().putBoolean(key.key, value).apply()
    }

    public fun removePreference(key: MobileShopPrefKey) {
        // Removing a key also notifies change listeners for it, so an active flow on this key
        // reads again and emits its default value.
        sharedPreferences.edit().remove(key.key).apply()
    }

    public fun containsPreference(key: MobileShopPrefKey): Boolean = sharedPreferences.contains(key.key)

    public fun stringPreferenceAsFlow(key: MobileShopPrefKey, defValue: String?): Flow<String?> =
        asFlow(key.key) { sharedPreferences.getString(key.key, defValue) }

    public fun floatPreferenceAsFlow(key: MobileShopPrefKey, defValue: Float): Flow<Float> =
        asFlow(key.key) { sharedPreferences.getFloat(key.key, defValue) }

    public fun intPreferenceAsFlow(key: MobileShopPrefKey, defValue: Int): Flow<Int> =
        asFlow(key.key) { sharedPreferences.getInt(key.key, defValue) }

    public fun booleanPreferenceAsFlow(key: MobileShopPrefKey, defValue: Boolean): Flow<Boolean> =
        asFlow(key.key) { sharedPreferences.getBoolean(key.key, defValue) }

    public fun longPreferenceAsFlow(key: MobileShopPrefKey, defValue: Long): Flow<Long> =
        asFlow(key.key) { sharedPreferences.getLong(key.key, defValue) }

    /**
     * Emits the current value, then a new value each time the preference stored under [keyName] changes.
     */
    private inline fun <T> asFlow(keyName: String, crossinline accessor: SharedPreferences.() -> T): Flow<T> = callbackFlow {
        // Sending the current value first lets a collector receive a value without waiting for the
        // first change.
        trySendBlocking(sharedPreferences.accessor())
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs: SharedPreferences, changedKey: String? ->
            if (changedKey == keyName) {
                // The flow is buffered with Channel.CONFLATED, so this send replaces any unread
                // value instead of waiting, and a slow collector receives only the newest one.
                trySendBlocking(prefs.accessor())
            }
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // awaitClose keeps the producer running until the collector cancels, and unregistering
        // here stops the listener from outliving that collector.
        awaitClose {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }.buffer(Channel.CONFLATED)
        .flowOn(coDispatchers.io)
}
