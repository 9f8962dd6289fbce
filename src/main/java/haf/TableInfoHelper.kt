package haf

import androidx.room.util.TableInfo

/**
 * Puts the last column of a table description into its column map and returns a new, empty set
 * for the table's foreign keys.
 */
object TableInfoHelper {
    @JvmStatic
    fun putColumnAndNewSet(
        columns: MutableMap<String, TableInfo.Column>,
        name: String,
        column: TableInfo.Column,
        foreignKeyCapacity: Int,
    ): MutableSet<TableInfo.ForeignKey> {
        columns[name] = column
        return HashSet(foreignKeyCapacity)
    }
}
