/*
 * Gson serializer that flattens TICKeosMobileShopProductData into a single JsonObject. Scalar
 * values are added directly as properties. The nested locations are handed back to the
 * serialization context, so Gson picks each one's adapter by its runtime class, and the custom
 * location adapters registered in InvocationGson apply when those classes match.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import de.rendavia.mticket.TICKeosMobileShopLocation;
import de.rendavia.mticket.TICKeosMobileShopProductData;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Writes product data as its class name, quantity, identifiers, validity begin, price, currency,
 * level and customer type identifiers, the tariff zones, and the start, via and destination locations.
 */
public class TICKeosMobileShopProductDataTypeAdapter implements JsonSerializer<TICKeosMobileShopProductData> {

    @Override
    public JsonElement serialize(TICKeosMobileShopProductData src, Type typeOfSrc,
            JsonSerializationContext context) {
        final JsonObject res = new JsonObject();

        res.addProperty("class", src.getClass().getName());

        res.addProperty("quantity", src.getTMSQuantity());
        res.addProperty("productOwnerIdentifier", src.getTMSProductOwnerIdentifier());
        res.addProperty("productIdentifier", src.getTMSProductIdentifier());

        final Date validityBegin = src.getTMSValidityBegin();
        // A missing validity begin becomes -1 instead of null. Otherwise the value is milliseconds
        // since the epoch, so a time one second after the epoch becomes 1000.
        res.addProperty("validityBegin", validityBegin == null ? -1L : validityBegin.getTime());

        res.addProperty("price", src.getTMSPrice());
        res.addProperty("currency", src.getTMSCurrency());
        res.addProperty("tariffLevelIdentifier", src.getTMSTariffLevelIdentifier());
        res.addProperty("comfortLevelIdentifier", src.getTMSComfortLevelIdentifier());
        res.addProperty("customerTypeIdentifier", src.getTMSCustomerTypeIdentifier());

        final JsonArray array = new JsonArray();
        final List<String> tmsTariffZoneIdentifiers = src.getTMSTariffZoneIdentifiers();
        // A null zone list yields an empty array, so "tariffZoneIdentifiers" is present in every
        // output, while each zone id present is added in list order.
        if (tmsTariffZoneIdentifiers != null) {
            for (String tmsTariffZoneIdentifier : tmsTariffZoneIdentifiers) {
                array.add(new JsonPrimitive(tmsTariffZoneIdentifier));
            }
        }
        res.add("tariffZoneIdentifiers", array);
        final TICKeosMobileShopLocation tmsStartLocation = src.getTMSStartLocation();
        // The context writes a null start location as a JSON null.
        res.add("startLocation", context.serialize(tmsStartLocation));

        final List<TICKeosMobileShopLocation> tmsViaLocations = src.getTMSViaLocations();
        // The whole list goes through the context, which serializes each element by its own
        // runtime class. A null list becomes a JSON null, unlike the tariff zones, which give [].
        // The key is the singular "viaLocation".
        res.add("viaLocation", context.serialize(tmsViaLocations));

        final TICKeosMobileShopLocation tmsDestinationLocation = src.getTMSDestinationLocation();
        // The destination, like the start location, becomes a JSON null when it is missing.
        res.add("destLocation", context.serialize(tmsDestinationLocation));

        return res;
    }
}
