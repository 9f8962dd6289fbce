/*
 * A bound, mutable property reference to DaySegment's _isCompletePrice, whose get and set cast the
 * receiver and access that field directly.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class IsCompletePriceProperty : MutablePropertyReference0Impl {
    constructor(receiver: Any?) : super(
        receiver,
        DaySegment::class.java,
        "_isCompletePrice",
        "get_isCompletePrice()Ljava/lang/Boolean;",
        0,
    )

    override fun get(): Any? {
        return (receiver as DaySegment)._isCompletePrice
    }

    /**
     * The value is cast to Boolean?, so any other non-null type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as DaySegment)._isCompletePrice = value as Boolean?
    }
}
