/*
 * Holds request inputs, keeping the application context instead of the passed context.
 */
package talnolor

import android.content.Context

abstract class LocationRequest2(
    context: Context,
    val point: GeoPoint,
    val locationType: LocationType,
    val count: Int?,
) {
    val context: Context = context.applicationContext
}
