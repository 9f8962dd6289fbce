package talnolor

/**
 * How safe a change between two sections is.
 */
enum class ChangeRating {
    NO_INFO, SAFE, UNSAFE, IMPOSSIBLE,
}
