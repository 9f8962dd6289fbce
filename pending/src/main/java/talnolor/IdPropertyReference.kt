/*
 * Exposes the _id property of a DaySegment receiver as a mutable property reference; set fails
 * unless the value is a String or null.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class IdPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(receiver, DaySegment::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
    override fun get(): Any? {
        return (receiver as DaySegment)._id
    }

    override fun set(value: Any?) {
        (receiver as DaySegment)._id = value as String?
    }
}
