/*
 * Bound mutable property reference to a TValTimeHolder's _tValTime; get and set cast the receiver,
 * and set casts the value to String?.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class TValTimeProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, TValTimeHolder::class.java, "_tValTime", "get_tValTime()Ljava/lang/String;", 0
) {
    override fun get(): Any? = (receiver as TValTimeHolder)._tValTime

    override fun set(value: Any?) {
        (receiver as TValTimeHolder)._tValTime = value as String?
    }
}
