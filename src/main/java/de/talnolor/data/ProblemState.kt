package de.talnolor.data

/**
 * Whether a connection, section or journey runs as planned, is too late for a change or is
 * cancelled.
 */
enum class ProblemState {
    NO_INFO, IN_TIME, TOO_LATE, CANCEL,
}

/** A journey's state (cancelled...) by the names the stop lines and boards use. */
typealias ServiceStatus = ProblemState

typealias JourneyStatus = ProblemState
