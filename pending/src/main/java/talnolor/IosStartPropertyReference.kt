/*
 * Exposes the _bfIOSStart string of a bound IosStartSettings receiver as a mutable property
 * reference, casting the receiver on every get and set.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class IosStartPropertyReference(receiver: Any) : MutablePropertyReference0Impl(receiver, IosStartSettings::class.java, "_bfIOSStart", "get_bfIOSStart()Ljava/lang/String;", 0) {
    override fun get(): Any? = (receiver as IosStartSettings)._bfIOSStart

    override fun set(value: Any?) {
        (receiver as IosStartSettings)._bfIOSStart = (value as String?)
    }
}
