package de.talnolor.data.history

import kotlinx.serialization.Serializable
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

/**
 * A place of the location history; with [quickAccessTimestamp] (when it was set up) a place of
 * quick access under its [title].
 */
@Serializable
data class SmartLocation(
    override val location: Location,
    override val title: String? = null,
    val quickAccessTimestamp: Long? = null
) : SmartLocationCandidate
