/*
 * Fetches details for a location from the journey service and wraps the outcome in a Result.
 */
package talnolor

import android.content.Context
import de.talnolor.utils.toFailure
import de.talnolor.utils.toRequestError
import java.util.concurrent.CancellationException

suspend fun LocationDetailsUpdateCoroutine(
    context: Context,
    location: Location,
    scopeId: Int?,
    ignoreCache: Boolean
): Result<Location> =
    try {
        // Only a fetched location gets isMapSelectable set; a null reply returns the given
        // location unchanged.
        Result.success(
            HciFactory.createJourneyService(context)
                .locationDetails(location, scopeId, ignoreCache)
                ?.copy(isMapSelectable = true)
                ?: location
        )
    } catch (e: Throwable) {
        // Rethrowing keeps coroutine cancellation working instead of turning it into a failure
        // result.
        if (e is CancellationException) throw e
        // When the conversion yields null, an UNKNOWN request error failure is returned instead.
        e.toRequestError().toFailure<Location>()
            ?: ErrorMessage.RequestErrorType.UNKNOWN.toFailure()
    }
