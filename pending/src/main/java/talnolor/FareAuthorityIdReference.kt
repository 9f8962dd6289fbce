/*
 * Mutable property reference for _fareAuthorityID on a RequestConfig receiver; get and set cast
 * the stored receiver and read or write that field directly.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class FareAuthorityIdReference(receiver: Any?) : MutablePropertyReference0Impl(receiver, RequestConfig::class.java, "_fareAuthorityID", "get_fareAuthorityID()Ljava/lang/String;", 0) {
  override fun get(): Any? {
    val str = (receiver as RequestConfig)._fareAuthorityID
    return str
  }

  override fun set(value: Any?) {
    (receiver as RequestConfig)._fareAuthorityID = value as String?
  }
}
