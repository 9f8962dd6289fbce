/*
 * Exposes the _co2el double of a Co2Holder receiver as a readable and writable Kotlin property
 * reference.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class Co2ElectricityProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver, Co2Holder::class.java, "_co2el", "get_co2el()D", 0) {
    override fun get(): Any? {
        return (this.receiver as Co2Holder)._co2el
    }

    /**
     * Any Number is widened to Double, and a value that is not a Number fails the cast.
     */
    override fun set(value: Any?) {
        (this.receiver as Co2Holder)._co2el = (value as Number).toDouble()
    }
}
