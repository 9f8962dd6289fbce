package talnolor

/**
 * Whether a connection has an alternative offered for it, or is one.
 */
enum class ConnectionAlternativeState {
    UNKNOWN, HAS_ALTERNATIVE, IS_ALTERNATIVE, NO_ALTERNATIVE,
}
