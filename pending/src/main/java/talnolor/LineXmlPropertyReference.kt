/*
 * Mutable property reference to the _lineXml field of a LineData receiver; get and set cast the
 * stored receiver and access the field directly.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class LineXmlPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(receiver, LineData::class.java, "_lineXml", "get_lineXml()Ljava/lang/String;", 0){

    override fun get(): Any? {
        return (receiver as LineData)._lineXml
    }

    override fun set(value: Any?) {
        (receiver as LineData)._lineXml = value as String?
    }
}
