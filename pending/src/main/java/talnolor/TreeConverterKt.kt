/*
 * result is set by t45's callback during r, and lateinit throws if it never fired.
 */
package talnolor

fun <T> y15.encodeToTree(value: T, serializer: v55<T>): v25 {
    lateinit var result: v25
    t45(this) {
        result = it
    }.r(serializer, value)
    return result
}
