package talnolor

/**
 * Thrown when [CloudSession] is used before its init, or initialised twice.
 */
class CloudStateException(val code: Int = 0) : Exception("cloud session state $code")
