package talnolor

import de.talnolor.data.StopSequence

object UtilsBlocking {
    /**
     * The stop sequence of a journey (or of a connection's section) in an answer: the given stops
     * with both their sides, the journey's day and running days within the timetable period from
     * [periodBegin] to [periodEnd], and its messages.
     */
    @JvmStatic
    fun buildJourney(
        journey: HciJourney?,
        common: CommonData,
        periodBegin: String? = null,
        periodEnd: String? = null,
        connectionId: String? = null,
        stops: List<HciStop>,
    ): StopSequence = StopSequence(
        departure = journey?.date?.let { HciUtils.parseLocalDate(it) },
        stops = stops.map { StopBuilder(it, common).setArrival().setDeparture().build() },
        operationDays = journey?.operatingDays.orEmpty().map { HciUtils.toValidityPeriod(it, periodBegin, periodEnd, -1, -1) },
        messages = HciUtils.toMessages(common, journey?.messages),
    )
}
