package talnolor

/**
 * How a subscription's values are stored: weekdays as seven characters from Monday, "1" for a
 * selected day ("1111100" is Monday to Friday).
 */
object AboValueConverters {
    @JvmStatic
    fun weekdaysToString(weekdays: BooleanArray?): String =
        (weekdays ?: BooleanArray(7)).joinToString("") { if (it) "1" else "0" }

    @JvmStatic
    fun weekdaysFromString(text: String?): BooleanArray? = text?.map { it == '1' }?.toBooleanArray()

    /** Whether [weekdays] matches a mask of the same length, where "_" stands for any day. */
    @JvmStatic
    fun matchesMask(weekdays: String, mask: String): Boolean =
        weekdays.length == mask.length && mask.indices.all { mask[it] == '_' || mask[it] == weekdays[it] }
}
