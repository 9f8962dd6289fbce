package de.rendavia.mticket

import java.math.BigDecimal
import java.util.Date

/**
 * What a product of the host app asks of the shop: quantity, validity, zones, route, price.
 */
interface TICKeosMobileShopBaseProductData {
    val TMSQuantity: Int
    val TMSValidityBegin: Date?
    val TMSTariffZoneIdentifiers: List<String>?
    val TMSStartLocation: TICKeosMobileShopLocation?
    val TMSViaLocations: List<TICKeosMobileShopLocation>?
    val TMSDestinationLocation: TICKeosMobileShopLocation?
    val TMSPrice: BigDecimal?
    val TMSCurrency: String?
}
