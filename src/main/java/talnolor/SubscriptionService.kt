/*
 * Wraps the timetable server's subscription calls. Each public method builds one request type and
 * sends it with its SearchType through the private call. It then reads only the fields it needs
 * from the SubscrResult. Because call turns every result code except OK into a PushException,
 * callers get either a result or an exception, never an error value. Channels go out as
 * ChannelInfo through toInfo. The user's language is read from a string resource on each call that
 * sends it.
 */
package talnolor

import android.content.Context
import de.talnolor.data.PushAbo
import de.talnolor.notification.registration.PushRegistrationHandler
import io.ktor.client.HttpClient

/**
 * The timetable server's subscription calls: push users, their channels (this device, by its push
 * token) and their subscriptions. A refused call throws [PushException].
 */
class SubscriptionService(configuration: HciConfig, client: HttpClient, private val context: Context) :
    HciService(configuration, client) {

    /**
     * An OK response whose result is not a SubscrResult still throws, with -2. An unknown user
     * gets -10 and an unknown channel gets -9; any other code gives -6.
     */
    private suspend fun call(request: BaseSerializable, method: SearchType): SubscrResult {
        val response = executeRequest(request, method)
        return when (response.resultCode) {
            HciResultCode.OK -> response.result as? SubscrResult ?: throw PushException(-2, response.errorText)
            // the server lost the user or the channel: register again
            HciResultCode.SUBSCR_USER_UNKNOWN -> throw PushException(-10, response.errorText)
            HciResultCode.SUBSCR_CHANNEL_UNKNOWN -> throw PushException(-9, response.errorText)
            else -> throw PushException(-6, response.errorText)
        }
    }

    /**
     * An empty id is sent as null, so a channel not yet created on the server goes without an id.
     * The type is sent by its enum name.
     */
    private fun Channel.toInfo() = ChannelInfo(id.ifEmpty { null }, type.name, address, active)

    /**
     * Returns the user id from the server's result, which may be null.
     */
    suspend fun userCreateRequest(): String? =
        call(SubscrUserCreateRequest(context.getString(de.talnolor.common.R.string.haf_config_language_key2)), SearchType.SUBSCR_USER_CREATE).userId

    suspend fun userUpdateRequest(userId: String?): String? =
        call(SubscrUserUpdateRequest(userId, context.getString(de.talnolor.common.R.string.haf_config_language_key2)), SearchType.SUBSCR_USER_UPDATE).userId

    /**
     * The result is not read: a refused delete shows only as the exception from call.
     */
    suspend fun removeUserRequest(userId: String?) {
        call(SubscrUserDeleteRequest(userId), SearchType.SUBSCR_USER_DELETE)
    }

    /** The user's channels as the server has them, with what this device keeps of them. */
    suspend fun userDetails(userId: String?): List<Channel>? {
        // Local channels are keyed by id. Each server channel starts from the local channel with
        // that id, or else a new Channel named by its id (empty when the server sends none). It
        // then takes the server's address and active flag.
        val local = haf.ChannelStorage.getAllChannels(context).associateBy { it.id }
        return call(SubscrUserDetailsRequest(userId), SearchType.SUBSCR_USER_DETAILS).channels.map { info ->
            (local[info.channelId]?.copy() ?: Channel(info.channelId ?: "", info.channelId ?: "")).apply {
                address = info.address
                active = info.active
            }
        }
    }

    suspend fun createChannel(
        userId: String,
        channelName: String,
        types: List<Channel.SubscriptionType>,
        language: String,
        customerType: String?
    ): Channel? {
        // The address is this device's push registration id. The customer type, when given,
        // becomes the only option.
        val channel = Channel(
            name = channelName,
            address = PushRegistrationHandler.getInstance().getRegistrationId(context),
            subscriptionTypes = types,
            language = language,
            options = listOfNotNull(customerType?.let { Channel.ChannelOption(Channel.ChannelOption.Type.CUSTOMER_TYPE, it) }),
        )
        // The server's channel id becomes the new channel's id. With no channel or id in the
        // result, the method returns null and the built channel is dropped.
        channel.id = call(SubscrChannelCreateRequest(userId, channel.toInfo()), SearchType.SUBSCR_CHANNEL_CREATE).channel?.channelId
            ?: return null
        return channel
    }

    suspend fun subscrChannelUpdateRequest(userId: String?, channel: Channel): Channel? {
        // A null user id is sent as an empty string. The method returns the channel passed in, not
        // the server's version.
        call(SubscrChannelUpdateRequest(userId ?: "", channel.toInfo()), SearchType.SUBSCR_CHANNEL_UPDATE)
        return channel
    }

    /** Pauses or resumes the user's channel, as its active flag says. */
    suspend fun subscrChannelUpdateRequestForPause(userId: String, channel: Channel): Boolean =
        call(SubscrChannelUpdateRequest(userId, channel.toInfo()), SearchType.SUBSCR_CHANNEL_UPDATE).channel != null

    suspend fun subscrChannelDeleteRequest(userId: String, channelId: String): Boolean {
        // Returns true whenever it returns at all; a refused delete throws instead.
        call(SubscrChannelDeleteRequest(userId, channelId), SearchType.SUBSCR_CHANNEL_DELETE)
        return true
    }

    /** Saves a new subscription (empty id) or replaces one; returns its id. */
    suspend fun saveSubscription(userId: String?, subscription: PushAbo, channels: List<Channel>?): String {
        // Channels passed in take precedence over the subscription's stored channel ids. An empty
        // subscription id means create; otherwise the id is parsed with toInt, and a non-numeric
        // id throws NumberFormatException.
        val channelIds = channels?.map { it.id } ?: subscription.subscribedChannelIds
        val parts = HciSubscriptions.of(subscription)
        val result = if (subscription.id.isEmpty()) {
            call(SubscrCreateRequest(userId, channelIds, parts.con, parts.interval, parts.journey, parts.rss), SearchType.SUBSCR_CREATE)
        } else {
            call(SubscrUpdateRequest(userId, subscription.id.toInt(), channelIds, parts.con, parts.interval, parts.journey, parts.rss),
                SearchType.SUBSCR_UPDATE)
        }
        // A result without subscrId throws with -2, for both create and update.
        return result.subscrId?.toString() ?: throw PushException(-2, null)
    }

    /** Subscribes the channels to a news feed; returns the subscription's id. */
    suspend fun addRssFeed(userId: String?, feedUrl: String, channels: List<Channel>?): String =
        call(SubscrCreateRequest(userId, channels?.map { it.id }.orEmpty(), rssSubscr = RssSubscr(feedUrl)), SearchType.SUBSCR_CREATE)
            .subscrId?.toString() ?: throw PushException(-2, null)

    /** Pauses an interval subscription for today, or ends the pause. */
    suspend fun updateIntervalSnooze(subscrId: String, isPausing: Boolean, abo: PushAbo, channels: List<Channel>?): Boolean {
        val parts = HciSubscriptions.of(abo)
        // The user id comes from the registration handler, not from the caller. Only the interval
        // part and the snooze flag are sent. Returns whether the server gave back a subscription
        // id.
        val userId = PushRegistrationHandler.getInstance().getUserId(context)
        return call(SubscrUpdateRequest(userId, subscrId.toInt(), channels?.map { it.id } ?: abo.subscribedChannelIds,
            intvlSubscr = parts.interval, snoozeToday = isPausing), SearchType.SUBSCR_UPDATE).subscrId != null
    }

    suspend fun removeSubscriptionRequest(userId: String?, subscrId: String?): String? {
        // An id that is null or not a number is sent as -1, and a null user id as "". Returns the
        // id exactly as passed.
        call(SubscrDeleteRequest(subscrId?.toIntOrNull() ?: -1, userId ?: ""), SearchType.SUBSCR_DELETE)
        return subscrId
    }

    suspend fun removeSubscriptionsRequest(userId: String?, subscriptionIds: Iterable<String>) {
        // Deletes one id at a time. The first failure throws, and the remaining ids are left
        // undeleted.
        for (id in subscriptionIds) removeSubscriptionRequest(userId, id)
    }

    suspend fun userSubscriptionIds(userId: String?): List<String> =
        call(SubscrSearchRequest(userId), SearchType.SUBSCR_SEARCH).subscriptions.map { it.subscrId.toString() }

    /** Status and messages of the app's subscriptions [appAboIds]; ids the server doesn't know come back apart. */
    suspend fun subscrDetailsRequest(userId: String?, appAboIds: List<String>, channelId: String): SubscriptionDetails {
        // Ids that are not numbers are left out of the request, yet they still land in unknownIds
        // because no returned id can match them. Example: ["5", "x"] with a status back for 5
        // gives unknownIds ["x"].
        val statuses = call(SubscrDetailsRequest(userId, appAboIds.mapNotNull { it.toIntOrNull() }, channelId), SearchType.SUBSCR_DETAILS)
            .subscriptions
        val known = statuses.map { it.subscrId.toString() }.toSet()
        return SubscriptionDetails(statuses, appAboIds.filter { it !in known }, channelId)
    }
}
