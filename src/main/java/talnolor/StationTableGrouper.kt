package talnolor

import de.talnolor.utils.GeneralStationTableUtils

/**
 * Groups the entries of a board: by line and direction when grouped, else each entry alone; only
 * entries of the products of the filter, in the order of their times.
 */
object StationTableGrouper {
    class GroupingOptions {
        @JvmField
        var grouped = false

        @JvmField
        var compact = false
    }

    /** The entries of one line and direction; groups compare by their first entry's time. */
    class GroupedStationEntry(@JvmField val entries: List<StationBoardItem>) : Comparable<GroupedStationEntry> {
        fun head(): StationBoardItem = entries[0]

        fun getItem(): StationBoardItem? = entries.firstOrNull()

        override fun compareTo(other: GroupedStationEntry): Int =
            GeneralStationTableUtils.getEntryTimeMillis(head(), true, true).compareTo(GeneralStationTableUtils.getEntryTimeMillis(other.head(), true, true))
    }

    @JvmStatic
    fun group(filter: ProductFlags, entries: List<StationBoardItem>, options: GroupingOptions): Map<String, List<GroupedStationEntry>> {
        val shown = entries.filter { filter.isAll() || filter.intersects(ProductFlags(it.getJourney().product.productClass)) }
        if (!options.grouped) return shown.withIndex().associate { (i, entry) -> i.toString() to listOf(GroupedStationEntry(listOf(entry))) }
        return shown.groupBy { "${it.getJourney().name}|${it.getJourney().destination}" }.mapValues { listOf(GroupedStationEntry(it.value)) }
    }
}
