/*
 * Builds the app's encrypted SharedPreferences file. provideSharedPreferences tries to open it
 * with a keystore master key. If that throws, it deletes the file and tries once more, so a broken
 * file loses all stored values rather than blocking startup. A second failure is rethrown as a
 * RuntimeException that wraps the cause.
 */
package de.rendavia.mticket.sharedprefs

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.security.crypto.MasterKeys
import de.rendavia.mticket.common.LogCat

class SharedPrefsModule {

    fun provideSharedPreferences(context: Context): SharedPreferences {
        return try {
            createOrGetEncryptedSharedPreferences(context)
        } catch (t: Throwable) {
            LogCat.d(
                LOG_TAG,
                "Could not load encrypted shared prefs! Deleting and recreating."
            )
            // delete the encrypted shared prefs file and recreate it
            context.deleteSharedPreferences(FILE_NAME)
            try {
                createOrGetEncryptedSharedPreferences(context)
            } catch (recreateFailure: Throwable) {
                LogCat.d(
                    LOG_TAG,
                    "Recreation failed"
                )
                throw RuntimeException(
                    "Initialization of encrypted shared preferences not possible!",
                    recreateFailure
                )
            }
        }
    }

    /**
     * Gets or creates a 256-bit AES-GCM master key under the default alias. It then opens the file
     * using deterministic AES-SIV encryption for key names, so the same name always maps to the
     * same stored entry, and AES-GCM for values.
     */
    private fun createOrGetEncryptedSharedPreferences(context: Context): SharedPreferences {
        val keyGenParameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
            MasterKey.DEFAULT_MASTER_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()
        val masterKeyAlias: String = MasterKeys.getOrCreate(keyGenParameterSpec)
        return EncryptedSharedPreferences.create(
            FILE_NAME,
            masterKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    companion object {
        private val LOG_TAG = SharedPrefsModule::class.simpleName
        /**
         * The recovery path deletes the file by this name, so it must match the name passed to
         * create.
         */
        private const val FILE_NAME = "mTicketEncryptedPrefs"
    }
}
