/*
 * Converts stored column values both ways: shortcut types by enum name, dates as epoch
 * milliseconds; null stays null.
 */
package talnolor

import de.talnolor.shortcuts.ShortcutType
import java.util.Date

/** Column values of the shortcut candidates. */
object ShortcutConverters {
    @JvmStatic
    fun enumToString(type: ShortcutType?): String? = type?.name

    /**
     * A name matching no ShortcutType constant makes valueOf throw IllegalArgumentException.
     */
    @JvmStatic
    fun stringToEnum(name: String?): ShortcutType? = name?.let { ShortcutType.valueOf(it) }
}

/** Dates stored as milliseconds. */
object JourneyConverters {
    @JvmStatic
    fun dateFromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @JvmStatic
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
