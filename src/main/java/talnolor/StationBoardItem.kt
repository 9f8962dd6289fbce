package talnolor

import de.talnolor.data.Journey
import de.talnolor.data.Stop

/** An entry of a departure board: the journey, its call at the board's station and the day it runs on. */
interface StationBoardItem {
    fun getStatus(): Stop

    fun getJourney(): Journey

    fun getStationInfo(): Date?
}
