/*
 * Exposes the _bfAndroidStart field of a bound ReconstructRequestBuilder as a mutable property
 * reference, whose get and set cast the receiver and read or write that field.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class BfAndroidStartProperty(boundReceiver: Any?) : MutablePropertyReference0Impl(
    boundReceiver,
    ReconstructRequestBuilder::class.java,
    "_bfAndroidStart",
    "get_bfAndroidStart()Ljava/lang/String;",
    0
) {
    override fun get(): Any? {
        return (receiver as ReconstructRequestBuilder)._bfAndroidStart
    }

    override fun set(value: Any?) {
        (receiver as ReconstructRequestBuilder)._bfAndroidStart = value as String?
    }
}
