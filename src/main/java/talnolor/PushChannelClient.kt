package talnolor

import android.content.Context
import android.os.Build
import android.provider.Settings
import de.talnolor.common.R

/**
 * Makes this device's push channel: its address is the push token, its description the device id
 * (or, when asked to fall back to it, the device's own id).
 */
object PushChannelClient {
    fun createChannel(context: Context, token: String, deviceId: String?, implicitUdid: Boolean): Channel =
        updateChannel(context, token, Channel(name = Build.MODEL ?: "Android"), implicitUdid).also {
            it.description = deviceId ?: it.description
        }

    fun updateChannel(context: Context, token: String, existing: Channel, implicitUdid: Boolean): Channel = existing.apply {
        address = token
        language = context.getString(R.string.haf_config_language_key2)
        if (description == null && implicitUdid) {
            description = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
    }
}
