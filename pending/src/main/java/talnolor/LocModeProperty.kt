/*
 * Mutable property reference bound to a LocationModeHolder; get and set read and write its
 * _locMode field.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class LocModeProperty(receiver: LocationModeHolder) : MutablePropertyReference0Impl(
    receiver,
    LocationModeHolder::class.java,
    "_locMode",
    "get_locMode()Lde/talnolor/hci/model/HCISOTMode;",
    0
) {
    override fun get(): Any? {
        return (this@LocModeProperty.receiver as LocationModeHolder)._locMode
    }

    /**
     * A value that is neither null nor an HCISOTMode throws ClassCastException.
     */
    override fun set(value: Any?) {
        (this@LocModeProperty.receiver as LocationModeHolder)._locMode = value as HCISOTMode?
    }
}
