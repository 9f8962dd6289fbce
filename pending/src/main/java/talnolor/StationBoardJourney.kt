package talnolor

import de.talnolor.data.Journey
import de.talnolor.data.ProblemState
import de.talnolor.data.Stop

internal class StationBoardJourney(result: HciResult2, index: Int, arrival: Boolean) : StationBoardItem {

    private val status: Stop
    private val journey: Journey
    private val stationInfo: JourneyDate?

    override fun getStatus(): Stop {
        return status
    }

    override fun getJourney(): Journey {
        return journey
    }

    override fun getStationInfo(): JourneyDate? {
        return stationInfo
    }

    init {
        // Only the first result is read, and its payload must be a station board, otherwise the
        // cast throws.
        val res = result.results[0].payload as HciServiceResultStationBoard
        val r = res.journeys[index]
        val com = res.common
        requireDefined(com)
        journey = toJourney(r, com, null).copy(
            problemState = if (r.stopInfo?.hasArrival == false || r.stopInfo?.hasDeparture == false || r.stopInfo?.isCancelled == true || r.stopInfo?.isSkipped == true) {
                ProblemState.CANCEL
            } else if (r.cancelled) {
                ProblemState.CANCEL
            } else {
                ProblemState.IN_TIME
            }
        ).copy(departurePlatform = if (arrival) null else r.platform).copy(arrivalPlatform = if (arrival) r.platform else null).also {
            // status and stationInfo are assigned here, so a missing stopInfo or date aborts
            // construction with an exception.
            val si = r.stopInfo ?: throw HciDataException("Undefined journey stop")
            status = StopLegBuilder(si, com, r.stopCount).also { slb ->
                slb.legStops.addAll(toMessages(slb.common, r.messages))
                if (arrival) {
                    slb.setArrival()
                } else {
                    slb.setDeparture()
                }
                slb.showTimes = false
                slb.showPlatforms = false
            }.build()
            requireDefined(r.date)
            stationInfo = parseLocalDate(r.date)
        }
    }
}
