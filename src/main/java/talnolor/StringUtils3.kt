package talnolor

object StringUtils3 {
    /** The text with zeros in front up to the given length. */
    @JvmStatic
    fun padStart(text: String, length: Int): String = text.padStart(length, '0')
}
