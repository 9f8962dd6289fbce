/*
 * Turns a point into a named list item by asking the repository for one location match. When no
 * match comes back, it falls back to a default location.
 */
package talnolor

import de.talnolor.common.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class ReverseLookupCoroutine(
    private val runnable: HciReverseLookupRunnable
) {
    suspend fun run(coroutineScope: CoroutineScope) : ListItem? {
        val isCurrentPosition = runnable.locationType == LocationType.CURRENT_POS
        // For the current position the label is a localized string; otherwise it is the
        // coordinates written as "latitude, longitude".
        val name = if (isCurrentPosition) runnable.appContext.getString(R.string.haf_current_position) else "${runnable.point.latitude()}, ${runnable.point.longitude()}"
        val locationItem = ListItem(name, LocationType.ADDRESS, runnable.point, count = runnable.count)
        val matchRequest = LocationMatchRequest(locationItem, maxResults = 1)
        // Throws CancellationException if the scope is already cancelled, so no repository search
        // starts.
        coroutineScope.ensureActive()
        val repository = RepositoryProvider.getRepository(runnable.appContext)
        val firstResult = repository.locationMatchSearch(matchRequest).getOrNull()?.firstOrNull()
        return if (firstResult != null) {
            // The match is forced to ADDRESS. Its count is kept only for current-position lookups
            // and is null otherwise.
            firstResult.copy(
                type = LocationType.ADDRESS, count = runnable.count.takeIf { isCurrentPosition }
            )
        } else {
            HciReverseLookupRunnable.fallbackLocation(runnable.appContext, runnable.point)
        }
    }
}
