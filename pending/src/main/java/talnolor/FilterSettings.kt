/*
 * Holds filter settings in which only enabled can change.
 */
package talnolor

class FilterSettings : FilterAccess {
    override var enabled: Boolean = true

    val primaryMode: FilterMode = FilterMode.DEFAULT
    /**
     * Each mode is initialised from the one before it, so all eight end up as FilterMode.DEFAULT,
     * and both item functions return DEFAULT for any item.
     */
    val secondaryMode: FilterMode = primaryMode
    val tertiaryMode: FilterMode = secondaryMode
    val quaternaryMode: FilterMode = tertiaryMode
    val quinaryMode: FilterMode = quaternaryMode
    val senaryMode: FilterMode = quinaryMode
    val septenaryMode: FilterMode = senaryMode
    val octonaryMode: FilterMode = septenaryMode

    val itemMapper: (itemData: ItemData) -> FilterMode = { FilterMode.DEFAULT }
    val itemChecker: (itemData: ItemData) -> FilterMode = { FilterMode.DEFAULT }

}
