package talnolor

/**
 * What happens on a guided trip: paused by a swipe to another card, resumed, started, stopped, its
 * connection set or refreshed, and the traveller moved on along it.
 */
enum class NavigationEvent {
    PAUSED, RESUMED, STARTED, STOPPED, CONNECTION_CHANGED, PROGRESS,
}
