package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A connection subscription: the connection by its reconstruction context, on [weekdays] ("1" per day monitored, Monday first). */
@Serializable
class ConSubscr(val ctxRecon: String?, val weekdays: String? = null)

/** An interval subscription: the connections between two stations departing in [period] minutes after [time] ("HHmmss"). */
@Serializable
class IntervalSubscr(val depLocId: String?, val arrLocId: String?, val time: String, val period: Int, val weekdays: String? = null)

/** A journey subscription: the journey by its id. */
@Serializable
class JourneySubscr(val jid: String?)

/** A news feed subscription: the feed's address. */
@Serializable
class RssSubscr(val url: String)

/** A subscription's status and the messages sent for it ("eventHistory"). */
@Serializable
class SubscriptionStatus(
    val subscrId: Int,
    val status: String = "ACTIVE",
    @SerialName("eventHistory") val events: List<Event> = emptyList(),
) {
    @Serializable
    class Event(val id: String, @SerialName("txt") val text: String, val time: Long)
}

/**
 * The answer to the subscription calls: the user, the subscription or channel made or changed,
 * and the lists the call asked for.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_Subscr")
class SubscrResult(
    val userId: String? = null,
    val subscrId: Int? = null,
    val channel: ChannelInfo? = null,
    @SerialName("channelL") val channels: List<ChannelInfo> = emptyList(),
    @SerialName("subscrL") val subscriptions: List<SubscriptionStatus> = emptyList(),
) : BaseSerializable()
