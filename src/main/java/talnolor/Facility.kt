package talnolor

import kotlinx.serialization.Serializable

/**
 * A table of texts a location offers (opening hours, services): rows by columns.
 */
@Serializable
class Facility(val type: String, val rowCount: Int, val columnCount: Int, val title: String? = null) {
    val cells: Array<Array<String?>> = Array(rowCount.coerceAtLeast(0)) { arrayOfNulls<String>(columnCount.coerceAtLeast(0)) }
}
