package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.UserPositionType

/**
 * Where the traveller is, for a search from a journey being ridden: on a train (its line, the
 * last and next stop), at a stop or change stop, or at the destination.
 */
@Serializable
data class SotState(
    val position: UserPositionType = UserPositionType.UNKNOWN,
    val line: String? = null,
    val nextStopName: String? = null,
    val stopName: String? = null,
    val lastStopName: String? = null,
    val changeStopName: String? = null,
)
