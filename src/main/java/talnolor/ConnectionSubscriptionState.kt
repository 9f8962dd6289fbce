package talnolor

/**
 * Whether the traveller subscribed to push messages for a connection.
 */
enum class ConnectionSubscriptionState {
    NO, YES,
}
