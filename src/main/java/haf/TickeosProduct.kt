/*
 * Adapts a TariffProductData to the shop's product and relation interfaces. Each identifier getter
 * returns the matching field of productData, and so do quantity and tariff zones. The relation's
 * service is the one value that comes from the constructor instead. Validity begin, the start, via
 * and destination locations, price and currency are always null, so the shop gets no route, start
 * time or price from this object.
 */
package haf

import android.content.Context
import de.rendavia.mticket.TICKeosMobileShopLocation
import de.rendavia.mticket.TICKeosMobileShopProductData
import de.rendavia.mticket.TICKeosMobileShopRelationData
import de.talnolor.data.TariffProductData
import java.math.BigDecimal
import java.util.Date

/**
 * A ticket of the planner's tariff as the shop asks for it: by its product identifiers (a flat
 * fare) or by its relation (reference, path and service).
 */
class TickeosProduct(context: Context, val productData: TariffProductData, private val service: String?) :
    TICKeosMobileShopProductData, TICKeosMobileShopRelationData {

    override fun getTMSProductOwnerIdentifier() = productData.productOwner

    override fun getTMSProductIdentifier() = productData.productId

    override fun getTMSTariffLevelIdentifier() = productData.tariffLevel

    override fun getTMSComfortLevelIdentifier() = productData.comfortLevel

    override fun getTMSCustomerTypeIdentifier() = productData.customerType

    override fun getTMSReference() = productData.reference

    override fun getTMSPath() = productData.path

    /**
     * The service is the one value not taken from productData, and it may be null.
     */
    override fun getTMSService() = service

    override val TMSQuantity: Int get() = productData.quantity
    override val TMSValidityBegin: Date? get() = null
    override val TMSTariffZoneIdentifiers: List<String>? get() = productData.zones
    override val TMSStartLocation: TICKeosMobileShopLocation? get() = null
    override val TMSViaLocations: List<TICKeosMobileShopLocation>? get() = null
    override val TMSDestinationLocation: TICKeosMobileShopLocation? get() = null
    override val TMSPrice: BigDecimal? get() = null
    override val TMSCurrency: String? get() = null
}
