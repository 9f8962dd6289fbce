/*
 * Refreshes the given locations by passing them and the context to loadDetails.
 */
package talnolor

import android.content.Context

suspend fun updateDeprecatedLocations(locations: Locations, context: Context) =
    loadDetails(locations, context)
