package talnolor

/**
 * A push request that failed: [code] tells why (-2 unreadable answer, -3 not registered, -4 not set
 * up, -6 refused by the server, -7 no user agreement, -8 duplicate, -9/-10 registration lost).
 */
class PushException(val code: Int, message: String?) : Exception(message)
