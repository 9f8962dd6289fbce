/*
 * Exposes the holder's _retTbpState field as a bound mutable property reference. Reads return the
 * Int boxed as Any, and writes take any Number and truncate it to Int.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class RetTbpStateReference(receiver: TbpStateHolder) : MutablePropertyReference0Impl(
        receiver,
        TbpStateHolder::class.java,
        "_retTbpState",
        "get_retTbpState()I",
        0
    ) {
        override fun get(): Any {
            return (this.receiver as TbpStateHolder)._retTbpState
        }

        override fun set(value: Any?) {
            (this.receiver as TbpStateHolder)._retTbpState = (value as Number).toInt()
        }
    }
