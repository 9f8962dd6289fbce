package talnolor

/**
 * What an answer tells of a place the history keeps ([key]: its name): kind 1 keep, 2 update to
 * [location], 3 remove.
 */
data class HistoryUpdateEntry(val key: String?, val kind: Int, val location: Location?)
