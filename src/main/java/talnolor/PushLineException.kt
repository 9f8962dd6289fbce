package talnolor

/** A line push request that failed, with the message to show. */
class PushLineException(val errorMessage: String?) : Exception(errorMessage)
