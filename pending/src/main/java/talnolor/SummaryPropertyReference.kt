/*
 * Exposes the _getSummary field of a SummaryHolder receiver as a mutable property reference: get
 * reads it, and set casts the value to Boolean?.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class SummaryPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    SummaryHolder::class.java, "_getSummary", "get_getSummary()Z", 0
) {

    override fun get(): Any? {
        return (receiver as SummaryHolder)._getSummary
    }

    override fun set(value: Any?) {
        (receiver as SummaryHolder)._getSummary = value as Boolean?
    }

}
