package de.talnolor.tracking

/** Holds the external tracker that a starting intent handed in. */
class ExternalUsageTracker {
    var externalTracker: ExternalTracker? = null

    companion object {
        private val instance = ExternalUsageTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
