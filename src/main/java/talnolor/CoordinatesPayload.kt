package talnolor

import kotlinx.serialization.Serializable

/** The start and target of a booking map, as it is handed them and hands them back. */
@Serializable
class CoordinatesPayload(val start: GeoPoint? = null, val target: GeoPoint? = null)
