/*
 * Unions the product flags of every journey in a station table into one ProductFlags value; a null
 * table, a null entry list or an empty list yields NONE.
 */
package talnolor

import de.talnolor.utils.HafaslibUtils

internal object StationProductFilterMapper : (StationTable?) -> ProductFlags {
    override fun invoke(response: StationTable?): ProductFlags {
        // Collect the product flags of all entries
        if (response != null) {
            val entries = HafaslibUtils.entries(response)
            if (entries != null) {
                var flags = ProductFlags.NONE
                for (entry in entries) {
                    flags = flags.plus(entry.journey.product.products)
                }
                return flags
            }
        }
        return ProductFlags.NONE
    }
}
