/*
 * A mutable property reference to the _aSecOffsetR Int of a StopInfo receiver; set stores any
 * Number as Int.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class SecOffsetProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, StopInfo::class.java, "_aSecOffsetR", "get_aSecOffsetR()I", 0
) {
    override fun get(): Any? = (receiver as StopInfo)._aSecOffsetR

    override fun set(value: Any?) {
        (receiver as StopInfo)._aSecOffsetR = (value as Number).toInt()
    }
}
