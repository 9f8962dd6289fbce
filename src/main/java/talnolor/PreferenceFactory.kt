package talnolor

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import android.content.Context
import de.talnolor.utils.AppUtils

/**
 * Opens the app's named key-value maps: plain ones kept in [Storage], and encrypted ones whose
 * key lives in the Android Keystore.
 */
object PreferenceFactory {
    /** Opens the maps with [context]'s application, for code that may run before the app's start. */
    @JvmStatic
    fun initialize(context: Context) {
        AppUtils.context = context.applicationContext
    }

    @JvmStatic
    fun getStorage(name: String): Storage.StorageMap = Storage.getMap(name)

    @JvmStatic
    fun getStore(name: String): Storage.StorageMap = getStorage(name)

    @JvmStatic
    fun getEncryptedMap(name: String): EncryptedPreferences {
        val context = AppUtils.context
        val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        return EncryptedPreferences(
            EncryptedSharedPreferences.create(
                context, name, masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        )
    }
}
