/*
 * Builds a StationBoard call from a board request, sends it through HciService and wraps the
 * answer as a board list. load reads the request's location, departure flag and time, sets the
 * cache mode, then executes the call. StationBoardResult reads only the first response, turns each
 * journey index into an entry and reports an error when that response's code isn't OK. hasMore is
 * false and messageList is empty, so a board is a single page without messages.
 */
package talnolor

import android.content.Context
import java.util.Calendar

/**
 * Loads the board of a board request from the timetable server (StationBoard): the departures, or
 * arrivals, at the request's station from its time (now without one) for [DURATION] minutes.
 */
class StationTableLoader(
    private val context: Context,
    private val profile: StboardProfile,
    private val cacheMode: CacheMode,
    private val cacheFile: String,
) {
    suspend fun load(): ListItems2 {
        // A request without a location throws an ErrorWithMessage of unknown type before any
        // connection is made.
        val location = profile.location ?: throw ErrorWithMessage(ErrorMessage(ErrorMessage.RequestErrorType.UNKNOWN, null, null))
        val service = HciService(HciFactory.createHciConnection(context), HciFactory.createHttpClient())
        // Set before the request is created and executed, so the call uses the given cache mode
        // and file.
        service.setCacheMode(cacheMode, cacheFile)
        // No request time means now, a fresh Timestamp2.
        val time = profile.requestTime ?: Timestamp2()
        // Date and time are zero-padded digits, with the seconds fixed at zero; for example 9:05
        // becomes "090500".
        val request = StationBoardRequest(
            location = HciLocation(name = location.name, id = location.extId),
            type = if (profile.departFlag) "DEP" else "ARR",
            date = "%04d%02d%02d".format(time[Calendar.YEAR], time[Calendar.MONTH], time[Calendar.DAY_OF_MONTH]),
            time = "%02d%02d00".format(time[Calendar.HOUR_OF_DAY], time[Calendar.MINUTE]),
            duration = DURATION,
        )
        val result = service.executeRequest(service.createRequest(HciMethodCall(request, SearchType.STATION_BOARD)))
        return StationBoardResult(result, profile)
    }

    companion object {
        /**
         * Minutes of board asked for, counted from the request time.
         */
        const val DURATION = 60
    }
}

/** A board as the timetable server answered it: its entries in the order of their times. */
class StationBoardResult(private val result: HciResult, private val profile: StboardProfile) : ListItems2 {
    /**
     * Null when the result has no response; then isAvailable is false and getError is null.
     */
    private val response = result.responses.firstOrNull()
    private val board = response?.result as? HciServiceResultStationBoard
    /**
     * One entry per journey index, built as arrivals when departFlag is false; empty when there is
     * no station board.
     */
    private val entries: List<StationBoardItem> =
        board?.journeys?.indices?.map { StationBoardJourney(result, it, !profile.departFlag) }.orEmpty()

    override fun isAvailable(): Boolean = board != null

    /**
     * An error is reported only when a response exists and its code is not OK.
     */
    override fun getError(): ErrorMessage? =
        if (response != null && response.resultCode != HciResultCode.OK) HciUtils.toResponseError(result, response.resultCode) else null

    override fun getProfile(): StboardProfile = profile

    override fun get(i: Int): StationBoardItem = entries[i]

    override fun hasMore(): Boolean = false

    override fun size(): Int = entries.size

    override fun messageList(): List<Message> = emptyList()
}
