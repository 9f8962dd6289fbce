/*
 * Exposes the Boolean field _getLineXml of a LineXmlHolder receiver as a mutable property
 * reference.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class LineXmlProperty(holder: Any?) :
    MutablePropertyReference0Impl(holder, LineXmlHolder::class.java, "_getLineXml", "get_getLineXml()Z", 0) {

    override fun get(): Any? = (receiver as LineXmlHolder)._getLineXml

    override fun set(value: Any?) {
        (receiver as LineXmlHolder)._getLineXml = value as Boolean?
    }
}
