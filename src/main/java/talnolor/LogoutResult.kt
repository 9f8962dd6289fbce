package talnolor

/**
 * The outcome of a cloud logout: the server's status, 0 when the session ended.
 */
class LogoutResult(val status: Int)
