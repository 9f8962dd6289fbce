package talnolor

// Stores the received flag in the target
class BooleanSetterLambda(private val target: BooleanHolder) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // Null passes through unchanged; any non-Boolean value throws ClassCastException.
        target.value = value as Boolean?
    }
}
