package de.rendavia.mticket.fragment.debug.invocation;

import de.rendavia.mticket.TICKeosMobileShopLocation;
import de.rendavia.mticket.TICKeosMobileShopProductData;

import haf.kv4;
import haf.mw4;
import haf.qt9;
import haf.su4;
import haf.sw4;
import haf.yw4;
import haf.zw4;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Writes product data as its class name, quantity, identifiers, validity begin, price, currency,
 * level and customer type identifiers, and the start, via and destination locations.
 */
public class TICKeosMobileShopProductDataTypeAdapter implements zw4<TICKeosMobileShopProductData> {

    @Override
    public kv4 serialize(TICKeosMobileShopProductData src, Type typeOfSrc,
            yw4 context) {
        final mw4 res = new mw4();

        res.s("class", src.getClass().getName());

        res.r("quantity", src.getTMSQuantity());
        res.s("productOwnerIdentifier", src.getTMSProductOwnerIdentifier());
        res.s("productIdentifier", src.getTMSProductIdentifier());

        final Date validityBegin = src.getTMSValidityBegin();
        // A missing validity begin is written as -1, otherwise as epoch milliseconds. For example,
        // one second after the epoch gives 1000.
        res.r("validityBegin", validityBegin == null ? -1L : validityBegin.getTime());

        res.r("price", src.getTMSPrice());
        res.s("currency", src.getTMSCurrency());
        res.s("tariffLevelIdentifier", src.getTMSTariffLevelIdentifier());
        res.s("comfortLevelIdentifier", src.getTMSComfortLevelIdentifier());
        res.s("customerTypeIdentifier", src.getTMSCustomerTypeIdentifier());

        final su4 array = new su4();
        final List<String> tmsTariffZoneIdentifiers = src.getTMSTariffZoneIdentifiers();
        if (tmsTariffZoneIdentifiers != null) {
            for (String tmsTariffZoneIdentifier : tmsTariffZoneIdentifiers) {
                array.p(new sw4(tmsTariffZoneIdentifier));
            }
        }
        final TICKeosMobileShopLocation tmsStartLocation = src.getTMSStartLocation();
        // Start, via and destination locations go through the serialization context, so the
        // adapters registered in InvocationGson apply to them. The via list is stored as a single
        // entry.
        res.p(((qt9.a) context).this$0.c.q(tmsStartLocation), "startLocation");

        final List<TICKeosMobileShopLocation> tmsViaLocations = src.getTMSViaLocations();
        res.p(((qt9.a) context).this$0.c.q(tmsViaLocations), "viaLocation");

        final TICKeosMobileShopLocation tmsDestinationLocation = src.getTMSDestinationLocation();
        res.p(((qt9.a) context).this$0.c.q(tmsDestinationLocation), "destLocation");

        return res;
    }
}
