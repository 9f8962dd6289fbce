package de.talnolor.notification.registration

import android.content.Context
import talnolor.CloudPushRegistrationHandler
import talnolor.SharedPrefsHelper
import java.util.UUID

/**
 * Registers this device for push messages: its push token, the user and channel on the timetable
 * server. The state is kept where the app's push settings are ([SharedPrefsHelper]).
 */
abstract class PushRegistrationHandler {

    abstract suspend fun registerDevice(context: Context, pushToken: String?, deviceId: String?, fallbackToImplicitUdid: Boolean): Boolean

    abstract fun getChannelId(context: Context): String

    fun getUserId(context: Context): String? = SharedPrefsHelper.getString(context, "dm_user_id").ifEmpty { null }

    fun setUserId(context: Context, userId: String?) = SharedPrefsHelper.putString(context, "dm_user_id", userId ?: "")

    /** The push token the server sends this device's messages to. */
    fun getRegistrationId(context: Context): String? = SharedPrefsHelper.getString(context, "dm_registration_id").ifEmpty { null }

    fun isRegistered(context: Context): Boolean = getRegistrationId(context) != null

    fun isRegisteredOnServer(context: Context): Boolean =
        getUserId(context) != null && SharedPrefsHelper.getString(context, "dm_registered_on_server") == getRegistrationId(context)

    fun setRegisteredOnServer(context: Context, registered: Boolean) =
        SharedPrefsHelper.putString(context, "dm_registered_on_server", if (registered) getRegistrationId(context) ?: "" else "")

    /**
     * Registers again with the current token. The token is this installation's own id, standing in
     * for the one a messaging service would hand out.
     */
    suspend fun updateServerRegistration(context: Context, fallbackToImplicitUdid: Boolean): Boolean {
        val token = getRegistrationId(context) ?: UUID.randomUUID().toString().also {
            SharedPrefsHelper.putString(context, "dm_registration_id", it)
        }
        return registerDevice(context, token, null, fallbackToImplicitUdid)
    }

    companion object {
        private val handler: PushRegistrationHandler by lazy { CloudPushRegistrationHandler() }

        @JvmStatic
        fun getInstance(): PushRegistrationHandler = handler
    }
}
