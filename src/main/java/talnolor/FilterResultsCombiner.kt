/*
 * True only when both inputs are present, some product flag is set and the table has entries.
 */
package talnolor

internal object FilterResultsCombiner : (ProductFlags?, StationTable?) -> Boolean {
    override fun invoke(flags: ProductFlags?, response: StationTable?): Boolean {
        return flags != null && response != null && flags.hasAny() && response.size > 0
    }
}
