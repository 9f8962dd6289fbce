package talnolor

/**
 * Writes a trip request into a trip search: its locations and options (through
 * [JourneyOptionsMapper]), its time, and the scroll context of a former answer when earlier or later
 * connections are asked for.
 */
class TripSearchOptions(private val scrollContext: String?, private val handlers: Map<String, HciOptionHandler>) {

    fun applyTo(search: TripSearchRequest, request: TripRequest) {
        JourneyOptionsMapper(handlers).applyRequest(search, search, request)
        request.requestTime?.let {
            search.date = HciUtils.formatDate(it)
            search.time = HciUtils.formatTime(it, true)
        }
        search.scrollContext = scrollContext
    }
}
