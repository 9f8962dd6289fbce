package de.rendavia.mticket;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * What a product of the host app asks of the shop: quantity, validity, zones, route, price.
 */
public interface TICKeosMobileShopBaseProductData {
    int getTMSQuantity();

    Date getTMSValidityBegin();

    List<String> getTMSTariffZoneIdentifiers();

    TICKeosMobileShopLocation getTMSStartLocation();

    List<TICKeosMobileShopLocation> getTMSViaLocations();

    TICKeosMobileShopLocation getTMSDestinationLocation();

    BigDecimal getTMSPrice();

    String getTMSCurrency();
}
