package talnolor

import kotlinx.serialization.Serializable

/** Where a search on trip starts: from a journey (JI), a connection (RC) or the position (NN). */
@Serializable
enum class SearchOnTripMode { JI, RC, NN }
