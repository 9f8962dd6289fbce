/*
 * Exposes the _cMZE Int field of an IntValueHolder receiver as a mutable property reference.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class YPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(receiver, IntValueHolder::class.java, "_cMZE", "get_cMZE()I", 0) {

    override fun get(): Any {
        return (receiver as IntValueHolder)._cMZE
    }

    /**
     * Any Number is accepted and truncated by toInt, so 2.9 stores 2.
     */
    override fun set(value: Any) {
        (receiver as IntValueHolder)._cMZE = (value as Number).toInt()
    }
}
