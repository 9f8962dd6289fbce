package talnolor

/** The server's status of the app's subscriptions: those it has, the ids it doesn't know, and the channel asked for. */
class SubscriptionDetails(
    val statuses: List<SubscriptionStatus>,
    val unknownIds: List<String>,
    val channelId: String?,
)
