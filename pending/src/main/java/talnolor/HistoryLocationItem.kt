/*
 * Wraps a location for the history list: it is selectable only while visible, and enabled only
 * while it shows no products.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig

class HistoryLocationItem(
    location: Location,
    context: Context,
    override val isVisible: Boolean
) : LocationListItem(context, location) {

    override val isSelectable: Boolean
        get() = isVisible

    override fun isEnabled(): Boolean = !hasProducts()

    /**
     * Products show only when the config flag is on and the location is a station with products.
     */
    override fun hasProducts() =
        MainConfig.instance.getBoolean("HISTORY_LOCATION_SHOW_PRODUCTS", false) && location.type == LocationType.STATION && location.products.isNotEmpty()
}
