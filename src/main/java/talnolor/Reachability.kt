package talnolor

/**
 * How likely the change onto a section's journey is reached.
 */
enum class Reachability {
    NO_INFO, GUARANTEED, REACHABLE, UNLIKELY, IMPOSSIBLE,
}
