package talnolor

class BooleanCallbackAdapter(private val callback: (Boolean) -> Unit) : (Any?) -> Unit {

    /**
     * The argument must be a non-null Boolean, otherwise the cast throws.
     */
    override fun invoke(p1: Any?) {
        callback.invoke(p1 as Boolean)
    }
}
