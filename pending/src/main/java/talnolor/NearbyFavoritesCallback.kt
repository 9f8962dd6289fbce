/*
 * Takes a last known position and posts the favorites found near it into the hashtag's
 * nearbyFavoriteItems, limited by its searchRadius and maxResults, each wrapped in a history view
 * model.
 */
package talnolor

import de.talnolor.data.history.HistoryUtils
import de.talnolor.data.history.viewmodels.HistoryItemHistoryViewModel
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService

class NearbyFavoritesCallback(val hashtag: Hashtag) : LocationService.LastLocationCallback {
    override fun set(positioning: GeoPositioning) {
        val target = hashtag
        target.nearbyFavoriteItems.postValue(HistoryUtils.getNearbyFavorites(positioning, target.searchRadius, target.maxResults).map { HistoryItemHistoryViewModel(it)})
    }
}
