package talnolor

import de.talnolor.data.Journey
import de.talnolor.data.Platform
import de.talnolor.data.ProblemState
import de.talnolor.data.Stop

internal class StationBoardJourney(result: HciResult, index: Int, arrival: Boolean) : StationBoardItem {

    private val status: Stop
    private val journey: Journey
    private val stationInfo: Date?

    override fun getStatus(): Stop {
        return status
    }

    override fun getJourney(): Journey {
        return journey
    }

    override fun getStationInfo(): Date? {
        return stationInfo
    }

    init {
        // Only the first result is read, and its payload must be a station board, otherwise the
        // cast throws.
        val res = result.responses[0].result as HciServiceResultStationBoard
        val r = res.journeys[index]
        val com = res.common ?: throw HciDataException("Undefined common data")
        journey = HciUtils.toJourneyData(r, com, null).copy(
            origin = if (arrival) r.direction else null,
            problemState = if (r.stopInfo?.arrivalAvailable == false || r.stopInfo?.departureAvailable == false || r.stopInfo?.isArrivalCancelled == true || r.stopInfo?.isDepartureCancelled == true) {
                ProblemState.CANCEL
            } else if (r.isCancelled) {
                ProblemState.CANCEL
            } else {
                ProblemState.IN_TIME
            }
        ).copy(departurePlatform = if (arrival) null else r.stopInfo?.departurePlatform?.let { Platform(it) }).copy(arrivalPlatform = if (arrival) r.stopInfo?.arrivalPlatform?.let { Platform(it) } else null).also {
            // status and stationInfo are assigned here, so a missing stopInfo or date aborts
            // construction with an exception.
            val si = r.stopInfo ?: throw HciDataException("Undefined journey stop")
            status = StopBuilder(si, com).also { slb ->
                if (arrival) {
                    slb.setArrival()
                } else {
                    slb.setDeparture()
                }
            }.build()
            stationInfo = HciUtils.parseLocalDate(r.date ?: throw HciDataException("Undefined journey date"))
        }
    }
}
