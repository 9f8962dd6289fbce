package talnolor

/**
 * A journey filter a push subscription's trip search keeps, in the form "type:option:text:flag:index".
 */
class JourneyFilter(
    val type: String,
    val option: String,
    val text: String,
    val flag: String,
    val index: String,
) {
    override fun toString(): String = "$type:$option:$text:$flag:$index"

    companion object {
        /** Parts missing from the end are empty. */
        @JvmStatic
        fun fromString(text: String): JourneyFilter {
            val parts = text.split(':', limit = 5)
            return JourneyFilter(
                parts.getOrElse(0) { "" }, parts.getOrElse(1) { "" }, parts.getOrElse(2) { "" },
                parts.getOrElse(3) { "" }, parts.getOrElse(4) { "" }
            )
        }
    }
}
