package de.talnolor.data.history

import talnolor.Location

/**
 * A place of quick access ("take me there"), possibly not set up yet.
 */
interface SmartLocationCandidate {
    val location: Location?
    val title: String?

    companion object {
        /** A place still to be set up. */
        @JvmStatic
        val empty: SmartLocationCandidate = SmartLocationCandidateImpl(null, null)
    }
}

data class SmartLocationCandidateImpl(override val location: Location?, override val title: String?) : SmartLocationCandidate

/** A place of quick access that is set up. */
data class SmartLocation(override val location: Location, override val title: String? = null) : SmartLocationCandidate
