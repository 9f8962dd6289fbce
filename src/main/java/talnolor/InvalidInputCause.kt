package talnolor

/** What was wrong with an input the app could not read. */
class InvalidInputCause(message: String?) : Exception(message)
