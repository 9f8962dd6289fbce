/*
 * Exposes the `_isChangeRequired` flag of a `ChangeRequiredOwner` receiver as a mutable property
 * reference, casting reads to the owner type and writes to Boolean.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ChangeRequiredProperty(`object`: Any) : MutablePropertyReference0Impl(`object`, ChangeRequiredOwner::class.java, "_isChangeRequired", "get_isChangeRequired()Z", 0) {
    public override fun get(): Any? {
        return (receiver as ChangeRequiredOwner)._isChangeRequired
    }

    public override fun set(value: Any?) {
        (receiver as ChangeRequiredOwner)._isChangeRequired = (value as Boolean)
    }
}
