/*
 * A bound, mutable property reference to EcoFuelInfo's _fuelType, whose get and set cast the
 * receiver and access that field directly.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class FuelTypeProperty : MutablePropertyReference0Impl {
    constructor(receiver: Any?) : super(
        receiver,
        EcoFuelInfo::class.java,
        "_fuelType",
        "get_fuelType()Lde/talnolor/hci/model/HCIEcoFuelType;",
        0,
    )

    override fun get(): Any? {
        return (receiver as EcoFuelInfo)._fuelType
    }

    /**
     * The value is cast to HCIEcoFuelType?, so any other non-null type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as EcoFuelInfo)._fuelType = value as HCIEcoFuelType?
    }
}
