package talnolor

import android.content.Context

/**
 * The app's secrets (the signed-in user's token), kept in an encrypted map; the map is opened once,
 * so its keys stay the same while the app runs.
 */
object SecureStore {
    private var map: EncryptedPreferences? = null

    @Synchronized
    private fun map(context: Context): EncryptedPreferences = map ?: run {
        PreferenceFactory.initialize(context)
        PreferenceFactory.getEncryptedMap("de.talnolor.securestore").also { map = it }
    }

    fun read(context: Context, key: String, defaultValue: String?): String? = map(context).getString(key) ?: defaultValue

    fun write(context: Context, key: String, value: String?) = map(context).putString(key, value)
}
