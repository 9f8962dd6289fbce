/*
 * Exposes the `_outPeriod` field of the `OutPeriodHolder` receiver as a mutable property
 * reference. Writes accept any `Number` and store it converted with `toInt()`.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class OutPeriodReference(receiver: Any) : MutablePropertyReference0Impl(receiver, OutPeriodHolder::class.java, "_outPeriod", "get_outPeriod()I", 0) {
    override fun get(): Any? {
        return (receiver as OutPeriodHolder)._outPeriod
    }

    override fun set(value: Any?) {
        (receiver as OutPeriodHolder)._outPeriod = (value as Number).toInt()
    }
}
