package de.talnolor.utils.userid

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import talnolor.PreferenceFactory
import java.util.UUID

object UserIdHelper {

    /**
     * Lazy, so the preference storage is only opened on first use.
     */
    private val storage = lazy { PreferenceFactory.getStorage("userdatahelper") }

    /**
     * Returns a 12 character ID made from the letters and digits of the Android ID
     * (or of a random UUID if there is none). It is created once and then stored.
     *
     * @return A 12 character device ID.
     */
    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceID(context: Context): String = storage.value.get("deviceID") ?: run {
        @SuppressLint("HardwareIds")
        val deviceID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?: UUID.randomUUID().toString()
        // Dropping non-alphanumerics shrinks a UUID from 36 to 32 characters. Padding to at least
        // 12 keeps substring(0, 12) from throwing on a short ID.
        deviceID.filter(Char::isLetterOrDigit).padEnd(12, '0')
                .substring(0, 12)
                .also { storage.value.put("deviceID", it) }
    }

    /**
     * Returns a random UUID that is created once and then stored.
     */
    @JvmStatic
    val installationSpecificUUID: String
        get() = storage.value.get("UUID") ?: run {
            // Stored on first access, so every later call returns the same value.
            val uuid = UUID.randomUUID().toString()
            storage.value.put("UUID", uuid)
            uuid
        }
}
