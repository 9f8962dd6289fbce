package talnolor

import androidx.lifecycle.LiveData

/** A board request of a station's details ([profile]) and the board it loaded ([table]); and helpers of departure boards. */
class StationTableHelper(val profile: StboardProfile?, val table: LiveData<StationTable?>) {
    companion object {
    /** The first entry of [board] not yet gone at [date] (planned time), -1 when all are. */
    @JvmStatic
    fun findStartIndex(board: ListItems2, date: Timestamp2): Int {
        val day = date.getDay()
        val now = date.getTimeOfDay()
        for (i in 0 until board.size()) {
            val item = board.get(i)
            val time = TimeValues.toInt(if (board.getProfile().departFlag) item.getStatus().departureTime else item.getStatus().arrivalTime)
            val entryDay = item.getStationInfo()?.toLocalDate()?.toEpochDay()?.toInt() ?: day
            if (time >= 0 && (entryDay - day) * 1440 + TimeValues.toMinutes(time) >= now) return i
        }
        return -1
    }

    /** The real-time and the planned HHMM time of an entry as one value, for [de.talnolor.utils.ByteArrayTools.calculateDelay]. */
    @JvmStatic
    fun toDelayValue(realtime: Int, scheduled: Int): Int = realtime * 10000 + scheduled
}
}
