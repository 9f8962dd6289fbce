/*
 * Keeps every map in one private SharedPreferences file, fetched again through AppUtils.context on
 * each access. Each map prefixes its keys with its name and a dot, so key "a" of map "m" is stored
 * as "m.a". Writes go through apply, which saves in the background.
 */
package talnolor

import android.content.Context
import android.content.SharedPreferences
import de.talnolor.utils.AppUtils

/**
 * The app's persistent key-value maps, each under a name.
 */
object Storage {
    private val preferences: SharedPreferences
        get() = AppUtils.context.getSharedPreferences("haf_storage", Context.MODE_PRIVATE)

    class StorageMap(val name: String) {
        operator fun get(key: String): String? = preferences.getString("$name.$key", null)

        // Putting a null value removes the key, as SharedPreferences does.
        fun set(key: String, value: String?) {
            preferences.edit().putString("$name.$key", value).apply()
        }

        fun put(key: String, value: String?) = set(key, value)

        fun getString(key: String): String? = get(key)

        fun putString(key: String, value: String?) = set(key, value)

        fun contains(key: String): Boolean = preferences.contains("$name.$key")

        fun remove(key: String) {
            preferences.edit().remove("$name.$key").apply()
        }
    }

    @JvmStatic
    fun getMap(name: String) = StorageMap(name)

    /** Drops every map. */
    @JvmStatic
    fun clearAll() {
        // Clears the whole file, so the keys of every map go at once.
        preferences.edit().clear().apply()
    }
}
