package talnolor

import de.talnolor.data.history.HistoryFilter
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation

/**
 * Chooses places of the location history: only favourites, with or without places that belong to
 * a main station (main masts), with or without places that are not shown in lists.
 */
data class LocationFilter(val favoritesOnly: Boolean, val withMainMasts: Boolean, val withHidden: Boolean) : HistoryFilter<SmartLocation> {
    override fun matches(item: HistoryItem<SmartLocation>): Boolean =
        (!favoritesOnly || item.isFavorite) &&
            (withMainMasts || item.data.location.mainMast == null) &&
            (withHidden || item.data.location.isFavorable)
}
