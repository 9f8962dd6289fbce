/*
 * Registers a device for push messages in two steps. First it creates or updates a stored channel
 * record for the push token. Then it starts a `PushRegistrar` registration. `registerDevice`
 * rejects a missing token before anything else happens. `performRegistration` turns any failure in
 * either step into `false`. The callback only records a tracking event on success.
 */
package talnolor

import android.content.Context
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.tracking.Webbug
import haf.ChannelStorage

class CloudPushRegistrationHandler : PushRegistrationHandler() {

    override suspend fun registerDevice(
            context: Context, pushToken: String?, deviceId: String?,
            fallbackToImplicitUdid: Boolean
    ): Boolean {
        // A null or empty token returns false straight away, so no channel is loaded or created
        // and no registrar is started.
        if (pushToken.isNullOrEmpty()) {
            return false
        }

        return performRegistration(context, pushToken, deviceId, fallbackToImplicitUdid)
    }

    override fun getChannelId(context: Context): String {
        throw NullPointerException()
    }

    suspend fun createOrUpdateChannel(
            context: Context, token: String, deviceId: String?,
            implicitUdid: Boolean
    ) {
        // The stored channel is keyed by token: an unknown token creates a new channel, and a
        // known one is updated in place. Its description is replaced only when a device id is
        // given.
        val existing = ChannelStorage.loadChannel(token)
        val channel = if (existing == null) {
            PushChannelClient.createChannel(context, token, deviceId, implicitUdid)
        } else {
            if (deviceId != null) {
                existing.description = deviceId
            }
            PushChannelClient.updateChannel(context, token, existing, implicitUdid)
        }
        ChannelStorage.storeForUser(token, channel)
    }

    suspend fun performRegistration(
            context: Context, pushToken: String, deviceId: String?,
            fallbackToImplicitUdid: Boolean
    ): Boolean {

        // The registrar runs only after the channel has been stored. An exception from either step
        // yields false, and the callback outcome does not affect the returned value.
        return try {
            createOrUpdateChannel(context, pushToken, deviceId, fallbackToImplicitUdid)
            PushRegistrar(context).register(
                    RegistrationCallback(), true
            )
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Errors and cancellations are ignored; only success emits the "push-registered" event.
     */
    class RegistrationCallback : RegistrationListener {
        override fun onSuccess() {
            Webbug.trackEvent("push-registered")
        }

        override fun onError(message: CharSequence) {
        }

        override fun onCancel() {
        }
    }
}
