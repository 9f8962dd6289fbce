package talnolor

/**
 * A parser for signed options in a string.
 *
 * @param Output The type of the output object that the option will be set on.
 * @property setter A function that sets the option on the output object. The Boolean parameter is true if the option should be negated (i.e., started with a '-' sign).
 * @property allowPlus If true, the option can be started with a '+' sign.
 * @property description A description of the option.
 */
internal class SignedOptionParser<Output>(
    private val setter: (Output, Boolean) -> Unit,
    private val allowPlus: Boolean,
    private val description: String
) : OptionParser<Output> {

    /**
     * Parses the sign at the given index in the input.
     *
     * @param input The input string.
     * @param target The output object.
     * @param index The index at which the option starts.
     * @return The index after the parsed sign, or a [ParseError] if the sign could not be parsed.
     */
    override fun parseAt(input: String, target: Output, index: Int): Any {
        // At the end of input no sign is read and the setter is not called. This returns the
        // unchanged index, not an error.
        if (index >= input.length) {
            return index
        }

        val sign = input[index]
        val setterRef = setter
        // '-' is always accepted. '+' is accepted only with allowPlus. Example: for "+x" at 0,
        // this returns 1 with allowPlus and a ParseError at 0 without it.
        return when {
            sign == '-' -> {
                setterRef(target, true)
                index + 1
            }
            sign == '+' && allowPlus -> {
                setterRef(target, false)
                index + 1
            }
            else -> ParseError(index, UnexpectedCharMessage(this, sign))
        }
    }

    override fun toString(): String = description
}
