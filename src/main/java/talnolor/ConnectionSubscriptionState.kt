package talnolor

/**
 * Whether a connection (or its interval) can be subscribed to for push messages: fully, partly
 * or not.
 */
enum class ConnectionSubscriptionState {
    YES, PARTIAL, NO,
}
