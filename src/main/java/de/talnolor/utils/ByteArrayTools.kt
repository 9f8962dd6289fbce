package de.talnolor.utils

/**
 * The plain text forms the app stores: "key=value" lines, and lists joined by a separator.
 */
object ByteArrayTools {

    /** Reads "key=value" lines; a value keeps any further "=", lines without one are skipped. */
    @JvmStatic
    fun stringToMap(text: String): HashMap<String, String> {
        val map = HashMap<String, String>()
        for (line in text.split('\n')) {
            val split = line.indexOf('=')
            if (split > 0) {
                map[line.substring(0, split)] = line.substring(split + 1)
            }
        }
        return map
    }

    /** Splits at each occurrence of the separator; an empty text gives no parts. */
    @JvmStatic
    fun toArray(text: String, separator: String): Array<String> =
        if (text.isEmpty()) arrayOf() else text.split(separator).toTypedArray()

    @JvmStatic
    fun toString(parts: Array<out String?>, separator: String): String = parts.joinToString(separator)

    /** The delay in minutes of a board's delay value (real-time and planned HHMM time). */
    @JvmStatic
    fun calculateDelay(delayValue: Int): Int =
        talnolor.TimeValues.toMinutes(delayValue / 10000) - talnolor.TimeValues.toMinutes(delayValue % 10000)
}
