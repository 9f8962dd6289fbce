package haf

import androidx.room.util.TableInfo

/**
 * The text of a failed schema check: the table, the description expected and the one found.
 */
object SchemaMismatchMessage {
    @JvmStatic
    fun build(expectedLabel: String, expected: TableInfo, foundLabel: String, found: TableInfo): String {
        return expectedLabel + expected + foundLabel + found
    }
}
