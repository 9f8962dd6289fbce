package talnolor

/** The kinds of subscription a message list is for (1 connection, 2 interval, 3 any other) by name. */
object AboTypeConverter {
    private val names = listOf("CONNECTION", "INTERVAL", "OTHER")

    @JvmStatic
    fun name(type: Int): String = names.getOrElse(type - 1) { names.last() }

    @JvmStatic
    fun valueOf(name: String?): Int = names.indexOf(name).takeIf { it >= 0 }?.plus(1) ?: 3
}
