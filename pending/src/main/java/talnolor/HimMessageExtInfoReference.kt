/*
 * A bound mutable property reference to HCIHimMessage._extInfo. Both get and set cast the
 * receiver, so a receiver of another type throws ClassCastException.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class HimMessageExtInfoReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    HCIHimMessage::class.java,
    "_extInfo",
    "get_extInfo()Lde/talnolor/hci/model/HCIHimMessageExternalInfo;",
    0
) {
    override fun get(): Any? = (receiver as HCIHimMessage)._extInfo

    override fun set(value: Any?) {
        (receiver as HCIHimMessage)._extInfo = value as HCIHimMessageExternalInfo?
    }
}
