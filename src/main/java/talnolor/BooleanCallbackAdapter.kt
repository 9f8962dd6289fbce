/*
 * Adapts a Boolean callback to Any? input by casting each value.
 */
package talnolor

class BooleanCallbackAdapter(private val callback: (Boolean) -> Unit) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        callback.invoke(value as Boolean)
    }
}
