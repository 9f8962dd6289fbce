package talnolor

import kotlinx.serialization.Serializable

/**
 * A push channel of the user on the timetable server: where its messages go ([address], the push
 * token for this device) and which kinds of subscription it takes.
 */
@Serializable
data class Channel(
    var id: String = "",
    var name: String = "",
    var address: String? = null,
    var active: Boolean = true,
    var type: ChannelType = ChannelType.PUSH_ANDROID,
    var subscriptionTypes: List<SubscriptionType> = emptyList(),
    var language: String? = null,
    var options: List<ChannelOption> = emptyList(),
) {
    var description: String? = null

    /** A paused channel gets no messages. */
    var enabled: Boolean
        get() = active
        set(value) {
            active = value
        }

    enum class ChannelType { PUSH_ANDROID, MAIL }

    enum class SubscriptionType { DETAILS_CONNECTION, DETAILS_INTERVAL, DETAILS_JOURNEY, STATISTICS_LINE, FEED_RSS }

    @Serializable
    data class ChannelOption(val type: Type, val value: String) {
        enum class Type { CUSTOMER_TYPE }
    }
}
