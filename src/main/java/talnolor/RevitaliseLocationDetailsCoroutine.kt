package talnolor

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the timetable server ([service], the app's own when null) for the current details of
 * [locations] (by their cache keys); answers what it tells of each.
 */
class RevitaliseLocationDetailsCoroutine(
    private val context: Context,
    private val locations: Map<out String?, Location?>,
    private val service: LocationService?,
) : suspend (CoroutineScope) -> List<HistoryUpdateEntry> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): List<HistoryUpdateEntry> =
        (service ?: RepositoryProvider.getLocationService(context)).locationDetailsForMap(locations as Map<String?, Location?>)
}
