/*
 * Registers in a fixed order: the push token, the local channel stored under that token, then a
 * user id, either stored or newly created. Next it creates the channel on the server when its id
 * is empty, or updates it otherwise. The answer is stored for the token and for the user. Any
 * failure goes to the listener with its message and is then rethrown to the caller.
 */
package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.notification.registration.PushRegistrationHandler
import haf.ChannelStorage

/**
 * Registers the user and this device's channel (kept under the push token) on the timetable server.
 */
class PushRegistrar(private val context: Context) {
    suspend fun register(listener: RegistrationListener, allowAutoReg: Boolean) {
        val handler = PushRegistrationHandler.getInstance()
        try {
            val token = handler.getRegistrationId(context) ?: throw PushException(-3, context.getString(R.string.haf_error_push_reg_title))
            val local = ChannelStorage.loadChannel(token) ?: throw PushException(-3, context.getString(R.string.haf_error_push_reg_title))
            // createUser may return null, which fails with code -3 like a missing token or
            // channel.
            val userId = handler.getUserId(context) ?: TalnolorSubscriptionRequest.createUser(context, allowAutoReg)
                ?: throw PushException(-3, context.getString(R.string.haf_error_push_reg_title))
            // The user id is stored before the channel request, so a later failure keeps it.
            handler.setUserId(context, userId)
            val channel = (if (local.id.isEmpty()) {
                TalnolorSubscriptionRequest.createChannel(context, userId, local.name, allowAutoReg)
            } else {
                TalnolorSubscriptionRequest.updateChannel(context, userId, local, allowAutoReg)
            }) ?: throw PushException(-2, context.getString(R.string.haf_error_push_parse))
            // The server's channel takes the description of the local copy.
            channel.description = local.description
            ChannelStorage.save(context, channel)
            ChannelStorage.storeForUser(token, channel)
            ChannelStorage.storeForUser(userId, channel)
            PushAccounts.saveAccount(PushAccount(userId, channel.language))
            handler.setRegisteredOnServer(context, true)
            listener.onSuccess()
        } catch (e: Exception) {
            // An exception without a message is reported as an empty string. It is rethrown so the
            // caller also stops.
            listener.onError(e.message ?: "")
            throw e
        }
    }
}
