/*
 * Backs the read-only TMS properties of TICKeosMobileShopBaseProductData with private fields, each
 * written through a matching setter. Subclasses inherit this storage and supply the rest of the
 * interface. Most setters assign directly. The validity begin is built from a Long. The zone and
 * via lists are kept as single instances whose contents each setter replaces.
 */
package de.rendavia.mticket.fragment.debug

import de.rendavia.mticket.TICKeosMobileShopBaseProductData
import de.rendavia.mticket.TICKeosMobileShopLocation
import java.math.BigDecimal
import java.util.Date

internal abstract class BaseProductData : TICKeosMobileShopBaseProductData {

    private var currency: String? = null

    override val TMSCurrency: String?
        get() = currency

    private var destLocation: TICKeosMobileShopLocation? = null

    override val TMSDestinationLocation: TICKeosMobileShopLocation?
        get() = destLocation

    private var price: BigDecimal? = null

    override val TMSPrice: BigDecimal?
        get() = price

    /**
     * Defaults to 0, not null, until setTMSQuantity is called.
     */
    private var quantity: Int = 0

    override val TMSQuantity: Int
        get() = quantity

    private var startLocation: TICKeosMobileShopLocation? = null

    override val TMSStartLocation: TICKeosMobileShopLocation?
        get() = startLocation

    private var validityBegin: Date? = null

    /**
     * The getter hands out this same list, so a reference taken earlier reflects later
     * setTMSTariffZoneIdentifiers calls.
     */
    private val zones = ArrayList<String>()

    override val TMSTariffZoneIdentifiers: List<String>
        get() = zones

    override val TMSValidityBegin: Date?
        get() = validityBegin

    private val viaLocations = mutableListOf<TICKeosMobileShopLocation>()

    override val TMSViaLocations: List<TICKeosMobileShopLocation>
        get() = viaLocations

    fun setTMSCurrency(currency: String?) {
        this.currency = currency
    }

    fun setTMSDestinationLocation(destLocation: TICKeosMobileShopLocation?) {
        this.destLocation = destLocation
    }

    fun setTMSPrice(price: BigDecimal?) {
        this.price = price
    }

    fun setTMSQuantity(quantity: Int) {
        this.quantity = quantity
    }

    fun setTMSStartLocation(startLocation: TICKeosMobileShopLocation?) {
        this.startLocation = startLocation
    }

    /**
     * The Long is passed to java.util.Date, so it is milliseconds since the epoch. No setter here
     * resets the value to null once it is set.
     */
    fun setTMSValidityBegin(l: Long) {
        validityBegin = Date(l)
    }

    /**
     * The elements are copied, so later changes to the caller's list do not reach this object.
     */
    fun setTMSTariffZoneIdentifiers(zones: List<String>) {
        this.zones.clear()
        this.zones.addAll(zones)
    }

    /**
     * Like the zone list, the contents are replaced in place and the list instance stays the same.
     */
    fun setTMSViaLocations(viaLocations: List<TICKeosMobileShopLocation>) {
        this.viaLocations.clear()
        this.viaLocations.addAll(viaLocations)
    }
}
