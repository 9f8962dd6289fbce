package de.talnolor.data

import talnolor.Location

/**
 * Traffic reported on a way of one's own: the icons to show and the places it concerns.
 */
@kotlinx.serialization.Serializable
data class TrafficInfo(val iconEntries: List<IconEntry>, val locations: List<Location>) {
    class Builder {
        val locations = mutableListOf<Location>()
        var iconEntries: List<IconEntry> = emptyList()
    }
}
