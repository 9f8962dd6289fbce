package talnolor

/**
 * A search of journeys by train number or line: the text, the day and time (either may be left
 * out), through a station, by UIC number and products.
 */
class MatchInput(
    val name: String?,
    val dateTime: Timestamp2? = null,
    val ignoreTime: Boolean = false,
    val ignoreDate: Boolean = false,
    val location: Location? = null,
    val uic: String? = null,
    val productMask: ProductFlags? = null,
)
