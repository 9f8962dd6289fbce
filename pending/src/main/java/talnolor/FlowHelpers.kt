/*
 * Static ValueFlow helpers: wrapShared returns an existing ShareableFlow unchanged and wraps any
 * other flow; singleValueFlow chains nextFunction onto a one-value flow, or yields the empty flow
 * for null.
 */
package talnolor

open class FlowHelpers : RmBase() {
    companion object {
        @JvmStatic
        fun <T> wrapShared(flow: ValueFlow<out T>): ValueFlow<T> {
            return flow as? ShareableFlow<T> ?: ShareableFlow(flow)
        }

        @JvmStatic
        fun singleValueFlow(nextFunction: (Any?) -> Any?, value: Any?): ValueFlow<Any?> {
            return if (value == null) {
                EmptyValueFlow
            } else {
                ChainedFlow(SingleValue(value), nextFunction)
            }
        }
    }
}
