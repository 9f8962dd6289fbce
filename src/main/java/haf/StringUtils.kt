package haf

object StringUtils {
    /** [text], then [value], then [separator]: "a, " + "b" gives "a, b, ". */
    @JvmStatic
    fun concat(text: String, value: String, separator: String): String = text + value + separator
}
