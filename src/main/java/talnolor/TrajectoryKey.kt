package talnolor

/**
 * Which path of an answer a trajectory is drawn from, and the level of detail asked for it.
 */
data class TrajectoryKey(val polylines: HciJourney.PolylineGroup?, val detail: Int)
