package talnolor

import de.talnolor.data.Journey
import de.talnolor.data.Stop

/** A board's entries (departures or arrivals) as the station's details list them, with the board's messages. */
class StationTable(private val items: ListItems2) : AbstractList<StationTableEntry>(), Connection2 {
    override val size: Int get() = items.size()

    override fun get(index: Int): StationTableEntry = items.get(index).let { StationTableEntry(it.getJourney(), it.getStatus()) }

    override fun messageList(): List<Message> = items.messageList()
}

/** An entry of a [StationTable]: the journey and its call at the station. */
class StationTableEntry(val journey: Journey, val stop: Stop)
