/*
 * Bound mutable reference to IdHolder's _id: get reads it from the receiver, and set writes it
 * after casting the value to String?.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class IdPropertyReference2(boundReceiver: Any?) :
    MutablePropertyReference0Impl(boundReceiver, IdHolder::class.java, "_id", "get_id()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        return (receiver as IdHolder)._id
    }

    override fun set(value: Any?) {
        (receiver as IdHolder)._id = value as String?
    }
}
