/*
 * Exposes the _dIconRX field of an IconHolder as a mutable Kotlin property reference, reading and
 * writing it through the bound target.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class RxIconProperty(
    target: Any?
) : MutablePropertyReference0Impl(
    target,
    IconHolder::class.java,
    "_dIconRX",
    "get_dIconRX()Ljava/lang/Integer;",
    0
) {
    /**
     * receiver is the target given to the constructor; a target that is not an IconHolder throws
     * ClassCastException here.
     */
    override fun get(): Any? = (receiver as IconHolder)._dIconRX

    /**
     * A non-null value that is not an Int fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as IconHolder)._dIconRX = value as Int?
    }
}
