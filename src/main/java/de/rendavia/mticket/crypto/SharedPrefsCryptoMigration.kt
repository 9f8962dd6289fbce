package de.rendavia.mticket.crypto

import android.content.Context
import android.content.SharedPreferences
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.sharedprefs.LegacySharedPrefs
import javax.inject.Inject

/**
 * SharedPrefs class reading out given legacy shared prefs file and extracting all keys and its values into new shared prefs file,
 * once the operation is successful it flushes legacy shared prefs.
 */
class SharedPrefsCryptoMigration(private val context: Context) {
    init {
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    @Inject
    lateinit var encryptedSharedPreferences: SharedPreferences

    fun migrateSharedPrefs() {
        val legacyPrefs = LegacySharedPrefs.getReadableInstance(context)
        val newEditor = encryptedSharedPreferences.edit()

        legacyPrefs.all.keys.forEach { key ->
            val value = LegacySharedPrefs.readString(context, key, "")

            value?.let {
                when {
                    it.toBooleanStrictOrNull() != null -> { newEditor.putBoolean(key, it.toBoolean()) }
                    it.toIntOrNull() != null -> { newEditor.putInt(key, it.toInt()) }
                    it.toLongOrNull() != null -> { newEditor.putLong(key, it.toLong()) }
                    else -> { newEditor.putString(key, it) }
                }
            }
        }
        newEditor.apply()
        legacyPrefs.edit().clear().apply()
    }
}
