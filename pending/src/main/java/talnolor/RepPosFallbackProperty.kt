/*
 * Exposes RepPosOptions._isFallbackOnRepPos as a mutable property reference bound to receiver. get
 * and set throw ClassCastException when receiver is not a RepPosOptions or when the value set is
 * not a Boolean or null.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class RepPosFallbackProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    RepPosOptions::class.java,
    "_isFallbackOnRepPos",
    "get_isFallbackOnRepPos()Z",
    0
) {
    override fun get(): Any? {
        return (receiver as RepPosOptions)._isFallbackOnRepPos
    }

    override fun set(value: Any?) {
        (receiver as RepPosOptions)._isFallbackOnRepPos = value as Boolean?
    }
}
