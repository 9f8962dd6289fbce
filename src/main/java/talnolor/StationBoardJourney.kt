/*
 * Builds one station-board entry from a board response at a journey index, shown as either an
 * arrival or a departure. Its init converts the raw journey to Journey data with a cancellation
 * state and only the matching platform, then builds the stop status and parses the journey date.
 */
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
        // Reads only the first response; a result of another type throws ClassCastException.
        val res = result.responses[0].result as HciServiceResultStationBoard
        val hciJourney = res.journeys[index]
        val common = res.common ?: throw HciDataException("Undefined common data")
        // Any false availability flag or true cancellation flag on the stop, or a cancelled
        // journey, gives CANCEL; origin is set only for arrivals.
        journey = HciUtils.toJourneyData(hciJourney, common, null).copy(
            origin = if (arrival) hciJourney.direction else null,
            problemState = if (hciJourney.stopInfo?.arrivalAvailable == false || hciJourney.stopInfo?.departureAvailable == false || hciJourney.stopInfo?.isArrivalCancelled == true || hciJourney.stopInfo?.isDepartureCancelled == true) {
                ProblemState.CANCEL
            } else if (hciJourney.isCancelled) {
                ProblemState.CANCEL
            } else {
                ProblemState.IN_TIME
            }
        ).copy(departurePlatform = if (arrival) null else hciJourney.stopInfo?.departurePlatform?.let { Platform(it) }).copy(arrivalPlatform = if (arrival) hciJourney.stopInfo?.arrivalPlatform?.let { Platform(it) } else null).also {
            // A missing stop info throws here, though the cancellation and platform checks above
            // simply treated it as null.
            val stopInfo = hciJourney.stopInfo ?: throw HciDataException("Undefined journey stop")
            status = StopBuilder(stopInfo, common).also { builder ->
                if (arrival) {
                    builder.setArrival()
                } else {
                    builder.setDeparture()
                }
            }.build()
            stationInfo = HciUtils.parseLocalDate(hciJourney.date ?: throw HciDataException("Undefined journey date"))
        }
    }
}
