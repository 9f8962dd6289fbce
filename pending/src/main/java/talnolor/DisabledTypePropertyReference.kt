/*
 * A mutable property reference bound to one TariffTravellerProfile, reading and writing its
 * disabledType through the property-reference API.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class DisabledTypePropertyReference(receiver: Any) : MutablePropertyReference0Impl(receiver, TariffTravellerProfile::class.java, "_disabledType", "get_disabledType()Lde/talnolor/hci/model/HCITariffTravellerProfileDisabledType;", 0) {
    override fun get(): Any? {
        return (receiver as TariffTravellerProfile).disabledType
    }

    /**
     * The value is cast to DisabledType?, so any other type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as TariffTravellerProfile).disabledType = value as DisabledType?
    }
}
