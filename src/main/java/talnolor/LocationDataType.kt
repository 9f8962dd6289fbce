package talnolor

import kotlinx.serialization.Serializable

/** Whether a search on trip's location is a departure or an arrival. */
@Serializable
enum class LocationDataType { DEP, ARR }
