/*
 * Integer latitude and longitude bounds with an optional id, serialized through
 * BoundingBoxRegistry; the bounds default to -1.
 */
package talnolor

import haf.BoundingBoxRegistry
import kotlinx.serialization.Serializable

@Serializable(with = BoundingBoxRegistry::class)
data class BoundingBox(
    val minLatitude: Int = -1,
    val maxLatitude: Int = -1,
    val minLongitude: Int = -1,
    val maxLongitude: Int = -1,
    val id: String? = null,
)
