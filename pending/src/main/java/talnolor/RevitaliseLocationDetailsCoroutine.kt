/*
 * Fetches current details for the given locations, falling back to an empty list.
 */
package talnolor

import android.content.Context

suspend fun revitaliseLocationDetails(
    context: Context,
    locations: Map<String, Location>
): List<Location> {
    return LocationDetailsProvider(context).revitalise(locations).getOrDefault(emptyList())
}
