/*
 * A mutable property reference to the _cumulatedDelay Int of a CumulatedDelay receiver; set stores
 * any Number as Int.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class CumulatedDelayProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, CumulatedDelay::class.java, "_cumulatedDelay", "get_cumulatedDelay()I", 0
) {
    override fun get(): Any? = (receiver as CumulatedDelay)._cumulatedDelay

    override fun set(value: Any?) {
        (receiver as CumulatedDelay)._cumulatedDelay = (value as Number).toInt()
    }
}
