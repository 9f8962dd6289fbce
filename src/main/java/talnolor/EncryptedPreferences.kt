package talnolor

import android.content.SharedPreferences
import android.util.Base64

/**
 * A named key-value map kept encrypted on the device: [preferences] encrypts keys and values
 * itself. Byte values are stored as Base64 strings.
 */
class EncryptedPreferences(val preferences: SharedPreferences) {
    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getBytes(key: String): ByteArray? = getString(key)?.let { Base64.decode(it, Base64.NO_WRAP) }

    fun containsKey(key: String): Boolean = preferences.contains(key)

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun keySet(): Set<String> = preferences.all.keys
}
