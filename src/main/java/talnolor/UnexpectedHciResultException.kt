package talnolor

/**
 * An answer of another kind than the request asked for.
 */
class UnexpectedHciResultException(message: String) : IllegalStateException(message)
