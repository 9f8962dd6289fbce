package talnolor

import de.talnolor.data.Stop

/**
 * A part of a connection, from its first to its last stop.
 */
interface SectionInfo {
    fun getDeparture(): Stop

    fun getArrival(): Stop
}
