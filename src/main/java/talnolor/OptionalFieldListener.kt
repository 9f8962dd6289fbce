package talnolor

/** Hands a stored location field on as a number; a field that is no number is skipped. */
class OptionalFieldListener(private val action: (Int) -> Unit) : (String) -> Unit {
    override fun invoke(value: String) {
        value.toIntOrNull()?.let(action)
    }
}
