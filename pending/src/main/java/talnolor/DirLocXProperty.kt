package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to the `_dirLocX` property of a [JourneyRequest].
 */
class DirLocXProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    JourneyRequest::class.java,
    "_dirLocX",
    "get_dirLocX()Ljava/lang/Integer;",
    0
) {
    override fun get(): Any? {
        return (receiver as JourneyRequest)._dirLocX
    }

    /**
     * Null is accepted. A non-Int value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as JourneyRequest)._dirLocX = value as Int?
    }

}
