package talnolor

import de.talnolor.data.Stop

/**
 * What a connection tells of itself: its sections, first departure, last arrival, duration,
 * distance and messages.
 */
interface ConnectionInfo {
    fun getSectionList(): List<SectionInfo>

    fun getDurationInSeconds(): Int?

    fun getArrival(): Stop

    fun getDistance(): Int

    fun getDeparture(): Stop

    fun getMessages(): List<Message>
}
