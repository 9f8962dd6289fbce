/*
 * Returns favorite connection requests whose origin lies within maxDistance of the given position,
 * nearest first, at most limit entries; a null position gives an empty list.
 */
package de.talnolor.data.history

import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.GeoUtils

object HistoryUtils {
    /**
     * The limit is applied after sorting, so the nearest favorites are the ones kept.
     */
    @JvmStatic
    fun getNearbyFavorites(positioning: GeoPositioning?, maxDistance: Int, limit: Int): List<NearbyFavoriteItem> =
        if (positioning == null) emptyList() else History.getConnectionRequestHistory().items
            .filter { it.isFavorite }
            .filter { it.data.origin.geoPoint?.let { p -> GeoUtils.distance(p, positioning.point) <= maxDistance } ?: false }
            .map { NearbyFavoriteItem(it) }
            .sortedWith { a, b ->
                 GeoUtils.distance(a.data.origin.geoPoint!!, positioning.point) -
                     GeoUtils.distance(b.data.origin.geoPoint!!, positioning.point)
            }
            .take(limit)
}
