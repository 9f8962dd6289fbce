/*
 * Delegates to a wrapped history item but trims whitespace from its key.
 */
package de.talnolor.data.history

import talnolor.TripRequest

class NearbyFavoriteItem(private val item: HistoryItem<TripRequest>) : HistoryItem<TripRequest> by item {
    override val key
        get() = item.key.trim()
}
