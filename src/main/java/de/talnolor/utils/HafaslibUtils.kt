package de.talnolor.utils

import talnolor.ListItems2
import talnolor.StationBoardItem
import talnolor.StationTable
import talnolor.StationTableEntry

object HafaslibUtils {
    /** The entries of a board, in its order. */
    @JvmStatic
    fun entries(items: ListItems2): List<StationBoardItem> = List(items.size()) { items.get(it) }

    /** The entries of a station's board, in its order. */
    @JvmStatic
    fun entries(table: StationTable): List<StationTableEntry> = table
}
