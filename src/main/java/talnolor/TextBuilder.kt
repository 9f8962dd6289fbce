package talnolor

/** A [StringBuilder] that starts with the given text, as in start(prefix).append(count). */
object TextBuilder {
    @JvmStatic
    fun start(text: String?): StringBuilder = StringBuilder(text.orEmpty())
}
