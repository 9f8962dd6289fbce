package talnolor

import de.talnolor.utils.HafaslibUtils

/**
 * Union of all entries' product masks; a null response, null entries or no entries yield NONE.
 */
internal object StationProductFilterMapper : (StationTable?) -> ProductFlags {
    override fun invoke(response: StationTable?): ProductFlags {
        // Collect the product flags of all entries
        if (response != null) {
            val iterated = HafaslibUtils.entries(response)
            if (iterated != null) {
                var flags = ProductFlags.NONE
                for (obj in iterated) {
                    flags = flags.plus(obj.journey.product.products)
                }
                return flags
            }
        }
        return ProductFlags.NONE
    }
}
