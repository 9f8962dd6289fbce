/*
 * Loads full journey details through a search service created from the stored Context, wrapping
 * the outcomes in Result.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle

class JourneyDetailsProvider(private val context: Context) {

    suspend fun loadJourneyDetails(journey: Journey): Result<Journey> {
        // KERNEL journeys return unchanged without any service call. A null handle goes to the
        // else branch, where error() throws inside the try.
        return if (journey.handle?.source == JourneyHandle.Source.KERNEL) {
            Result.success(journey)
        } else {
            try {
                val apiHandle = journey.handle ?: error("journey handle expected")
                val result = createSearchService(context).fetchJourneyDetails(apiHandle)
                // An empty service result keeps the original journey as the success value.
                Result.success(result.firstOrNull() ?: journey)
            } catch (t: Throwable) {
                // Recoverable throwables are printed and turned into a failure. All others
                // propagate to the caller.
                if (t.isRecoverable) {
                    t.printStackTrace()
                    Result.failure(t)
                } else {
                    throw t
                }
            }
        }
    }

    suspend fun loadJourneyDetailsList(list: ArrayList<JourneyHandle>): Result<List<Journey?>?> {
        return try {
            // An empty handle list succeeds with an empty list and creates no service.
            if (list.isEmpty()) {
                Result.success(emptyList())
            } else {
                Result.success(createSearchService(context).fetchJourneyDetails(*list.toTypedArray<JourneyHandle>()))
            }
        } catch (t: Throwable) {
            if (t.isRecoverable) {
                t.printStackTrace()
                Result.failure(t)
            } else {
                throw t
            }
        }
    }

}
