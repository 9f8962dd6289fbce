package talnolor

/**
 * A date or time text of the timetable protocol that can't be read.
 */
class TimeParseException(message: String, cause: Throwable? = null) : IllegalArgumentException(message, cause)
