package talnolor

class ExpectedInputMessage(
    private val expectation: TokenExpectation<Any>,
    private val text: String,
    private val offset: Int,
    private val length: Int,
) : Function0<Any> {

    override fun invoke(): Any {
        val name = expectation.name
        val end = offset + length
        // Built only on invoke. Throws when offset + length exceeds the text length.
        return "Expected $name but got ${text.subSequence(offset, end)}"
    }
}
