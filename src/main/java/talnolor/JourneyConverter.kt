/*
 * Finds the online counterpart of a journey by match requests and returns the single hit, with
 * details loaded if asked. convert returns the journey unchanged when isOnlineSource is false and
 * force is not set. It then tries a match by name and, unless that gives exactly one hit, a second
 * by product number or the name's trailing digits. buildRequestConfig supplies the reference stop,
 * date and time for both requests.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle
import de.talnolor.data.Stop
import java.util.concurrent.CancellationException

class JourneyConverter(
    val context: Context,
    val journey: Journey,
) {
    val useKernel = false

    suspend fun convert(loadDetails: Boolean = false, force: Boolean = false): Result<Journey> {
        val original = journey

        // With useKernel false, isOnlineSource is false only when the handle's source is HCI; a
        // null handle counts as online.
        if (!force && !isOnlineSource()) {
            return Result.success(original)
        }

        // The offline kernel's journeys are matched online; the app has no kernel of its own
        val service = createSearchService(context)

        // Try matching journey on platform name...
        var locateResult = runCatching { service.journeyMatchRequest(buildRequestConfig(original.name)) }

        // A failed first request also gives null here, so errors lead to the second attempt as
        // well.
        if (locateResult.getOrNull()?.size != 1) {
            val platform = journey.product
            var platformNumber = platform.number
            if (platformNumber.isNullOrEmpty()) {
                // Fall back to the trailing digits of the name
                val name = journey.name
                // Walks back over trailing digits: "ICE 123" gives "123", while "123" and "ICE"
                // both give "".
                var k = name.length
                while (k > 0 && name[k - 1].isDigit()) {
                    k--
                }
                platformNumber = if (k > 0 && k < name.length) name.substring(k) else ""
            }
            // ...else, use the platform number
            locateResult = runCatching { service.journeyMatchRequest(buildRequestConfig(platformNumber)) }
        }
        return runCatching {
            // Zero or several hits become ONLINE_MATCH_FAILED; a failed request rethrows its own
            // exception into the Result.
            val matched = locateResult.getOrThrow().takeIf { it.size == 1 }?.firstOrNull()?.journey
                ?: throw ErrorWithMessage(
                    ErrorMessage.RequestErrorType.ONLINE_MATCH_FAILED, null
                )
            // Details are loaded only on request and when the match has no stops; a null details
            // result counts as a failed match.
            if (loadDetails && matched.stops == null) {
                val provider = JourneyDetailsProvider(context)
                provider.loadJourneyDetails(matched).getOrThrow()
                    ?: throw ErrorWithMessage(ErrorMessage.RequestErrorType.ONLINE_MATCH_FAILED, null)
            } else {
                matched
            }
        }.onFailure {
            // Cancellation is rethrown instead of kept as a failed Result, so a cancelled caller
            // stops.
            if (it is CancellationException) throw it
        }
    }

    fun buildRequestConfig(name: String): MatchInput {
        var referenceStop: Stop?
        val current = journey
        val handle = current.handle
        referenceStop = handle?.referenceStop
        var referenceDate = handle?.referenceDate
        // If either the reference stop or date is missing, both are replaced by the first stop and
        // the stops' departure.
        if (referenceStop == null || referenceDate == null) {
            val stops = current.stops
            if (stops != null) {
                referenceStop = stops.get(0)
                referenceDate = stops.departure
            }
        }
        var time = referenceStop?.departureTime
        // The departure time is preferred, then the arrival time; the flags passed on tell whether
        // time or date stayed unknown.
        if (referenceStop == null || time == null) {
            time = referenceStop?.arrivalTime
        }
        val dateTime = referenceDate?.let { TimeUtils.toDateTime(it, time) }
        val location = referenceStop?.location
        val timestamp = dateTime
        return MatchInput(name, timestamp, time == null, referenceDate == null, location)
    }

    fun isOnlineSource(): Boolean {
        val handle = journey.handle
        val source = handle?.source
        return ((useKernel && source != JourneyHandle.Source.KERNEL)
            || (!useKernel && source != JourneyHandle.Source.HCI))
    }

}
