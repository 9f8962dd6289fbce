package talnolor

/**
 * How likely a change (onto a section's journey, or all of a connection's) is reached.
 */
enum class ChangeRating {
    NO_INFO, GUARANTEED, REACHABLE, UNLIKELY, IMPOSSIBLE,
}
