package talnolor

import kotlinx.serialization.Serializable

/** Where the traveller is in a search from a journey being ridden ("locMode"). */
@Serializable
enum class LocationMode { UNKNOWN, IN_TRAIN, AT_CHANGE_STOP, AT_PASSED_STOP, AT_DESTINATION }
