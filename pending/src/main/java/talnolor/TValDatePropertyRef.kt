/*
 * Mutable property reference to _tValDate on a TValDateHolder receiver: get reads the field and
 * set writes it as a nullable String.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class TValDatePropertyRef(owner: Any?) : MutablePropertyReference0Impl(
    owner, TValDateHolder::class.java, "_tValDate", "get_tValDate()Ljava/lang/String;", 0
) {

    override fun get(): Any? {
        return (receiver as TValDateHolder)._tValDate
    }

    override fun set(value: Any?) {
        (receiver as TValDateHolder)._tValDate = value as String?
    }
}
