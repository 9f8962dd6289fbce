package talnolor

/** Joins its parts' texts into one string, as in join(name, "_", flavor). */
object StringJoiner {
    @JvmStatic
    fun join(vararg parts: Any?): String = parts.joinToString("")
}
