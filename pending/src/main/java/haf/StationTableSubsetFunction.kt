/*
 * Implements a two-argument function reference whose receiver must be a StationTableHelper. On
 * each call it filters a station board's entries by a product mask and wraps them with a
 * completeness flag and a gap flag. The helper's default mask and settings are read on every call.
 */
package haf

import de.talnolor.utils.GeneralStationTableUtils
import de.talnolor.utils.HafaslibUtils
import kotlin.jvm.internal.FunctionReferenceImpl

class StationTableSubsetFunction(receiver: Any) :
    FunctionReferenceImpl(
        2,
        receiver,
        StationTableHelper::class.java,
        "createStationTableSubset",
        "createStationTableSubset(Lde/talnolor/model/ProductFlags;Lde/talnolor/data/StationTable;)Lde/talnolor/location/stationtable/entries/StationTableSubset;",
        0
    ),
    Function2<ProductFlags?, StationBoardItem?, StationTableInfo?> {
    override fun invoke(productMask: ProductFlags?, data: StationBoardItem?): StationTableInfo? {
        // The cast throws ClassCastException if the object passed as receiver is not a
        // StationTableHelper.
        val stationTableHelper = this.receiver as StationTableHelper
        if (data == null) {
            return null
        }
        // Falls back to the helper's default mask, then to ProductFlags.NONE.
        val productMask = productMask ?: stationTableHelper.defaultMask.value
        ?: ProductFlags.NONE
        // A mask with isAll keeps every entry; otherwise an entry is kept only if its products
        // share at least one flag with the mask.
        val entries = HafaslibUtils.entries(data).filter {
            productMask.isAll || it.info().info.products.intersects(productMask)
        }
        val settings = stationTableHelper.settings
        // True when every kept entry lies on the settings day, and also true when no entries
        // survive the filter.
        val isComplete = !entries.none { !GeneralStationTableUtils.isOnDay(it, settings.day, settings.isUseHimFix) }
        // With isUseHimFix the check looks for any departure time; otherwise it looks for any
        // arrival time.
        val hasGaps = if (settings.isUseHimFix) {
            entries.any { it.stop().departure != null }
        } else {
            entries.any { it.stop().arrival != null }
        }

        return StationTableInfo(data, entries, isComplete, hasGaps)
    }
}
