package de.talnolor.utils

import talnolor.ListItems2
import talnolor.StationBoardItem

object HafaslibUtils {
    /** The entries of a board, in its order. */
    @JvmStatic
    fun entries(items: ListItems2): List<StationBoardItem> = List(items.size()) { items.get(it) }
}
