package de.rendavia.mticket.sharedprefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import de.rendavia.mticket.di.product.MainComponentLocator

/**
 * All reads and writes go to the encrypted preferences supplied by the main component. Each entry
 * is stored under key.key.
 */
object SharedPrefs {

    /**
     * Checks for the existence of a given key in the Shared Preferences.
     *
     * @param c   the context to get the Shared Preferences of the app
     * @param key the key to look for
     * @return a boolean value; true if the key was found, false otherwise
     */
    @JvmStatic
    fun contains(c: Context, key: MobileShopPrefKey): Boolean {
        return getReadableInstance(c).contains(key.key)
    }

    /**
     * Returns the Shared Preferences instance. It is accessible, but not writeable.
     *
     * @param context Context, needed to access the Shared Preferences file.
     * @return SharedPreferences object.
     */
    private fun getReadableInstance(context: Context): SharedPreferences {
        return MainComponentLocator.getMainComponent(context).encryptedSharedPreferences
    }

    /**
     * Returns the Shared Preferences writeable instance.
     *
     * @param context Context, needed to access the Shared Preferences file.
     * @return Editor object.
     */
    @SuppressLint("CommitPrefEdits")
    private fun getWritableInstance(context: Context): SharedPreferences.Editor {
        // Each call creates a new Editor. Nothing is written until the caller calls apply or
        // commit; every writer here uses apply.
        return getReadableInstance(context).edit()
    }

    /**
     * If the key holds a value of another type, the getter throws ClassCastException instead of
     * returning the default.
     */
    @JvmStatic
    fun readBoolean(c: Context, key: MobileShopPrefKey, defaultValue: Boolean): Boolean {
        return getReadableInstance(c).getBoolean(key.key, defaultValue)
    }

    @JvmStatic
    fun readFloat(c: Context, key: MobileShopPrefKey, defaultValue: Float): Float {
        return getReadableInstance(c).getFloat(key.key, defaultValue)
    }

    @JvmStatic
    fun readInteger(c: Context, key: MobileShopPrefKey, defaultValue: Int): Int {
        return getReadableInstance(c).getInt(key.key, defaultValue)
    }

    @JvmStatic
    fun readLong(c: Context, key: MobileShopPrefKey, defaultValue: Long): Long {
        return getReadableInstance(c).getLong(key.key, defaultValue)
    }

    @JvmStatic
    fun readString(c: Context, key: MobileShopPrefKey, defaultValue: String?): String? {
        // With a null default, a missing key returns null.
        return getReadableInstance(c).getString(key.key, defaultValue)
    }

    /**
     * Removes the value to a given key.
     *
     * @param c   The context to get the Shared Preferences of the app
     * @param key Options to delete a value
     */
    @JvmStatic
    fun removeValue(c: Context, key: MobileShopPrefKey) {
        // apply updates the in-memory values at once and writes to disk asynchronously. A read
        // right after sees the change, but it can be lost if the process dies first.
        getWritableInstance(c).remove(key.key).apply()
    }

    @JvmStatic
    fun saveBoolean(c: Context, key: MobileShopPrefKey, data: Boolean) {
        getWritableInstance(c).putBoolean(key.key, data).apply()
    }

    @JvmStatic
    fun saveFloat(c: Context, key: MobileShopPrefKey, data: Float) {
        getWritableInstance(c).putFloat(key.key, data).apply()
    }

    @JvmStatic
    fun saveInteger(c: Context, key: MobileShopPrefKey, data: Int) {
        getWritableInstance(c).putInt(key.key, data).apply()
    }

    @JvmStatic
    fun saveLong(c: Context, key: MobileShopPrefKey, data: Long) {
        getWritableInstance(c).putLong(key.key, data).apply()
    }

    /**
     * Only non-null strings can be stored here. Use removeValue to clear an entry.
     */
    @JvmStatic
    fun saveString(c: Context, key: MobileShopPrefKey, data: String) {
        getWritableInstance(c).putString(key.key, data).apply()
    }
}
