package talnolor

/**
 * An answer whose data doesn't hold together (an index into nothing, too few stops).
 */
class HciDataException(message: String) : IllegalStateException(message)
