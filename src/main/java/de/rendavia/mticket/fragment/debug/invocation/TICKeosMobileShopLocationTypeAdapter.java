/*
 * Gson serializer for TICKeosMobileShopLocation. It writes the runtime class name and the name,
 * region, identifier and type values, then nests the geo location. The nested value goes back
 * through the context, where Gson picks the adapter for its runtime class, which is
 * LocationTypeAdapter when that class is Location.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.location.Location;

import de.rendavia.mticket.TICKeosMobileShopLocation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TICKeosMobileShopLocationTypeAdapter implements JsonSerializer<TICKeosMobileShopLocation> {

    @Override
    public JsonElement serialize(TICKeosMobileShopLocation src, Type typeOfSrc, JsonSerializationContext context) {
        final JsonObject res = new JsonObject();

        res.addProperty("class", src.getClass().getName());

        res.addProperty("name", src.getTMSName());
        res.addProperty("region", src.getTMSRegion());
        res.addProperty("identifier", src.getTMSIdentifier());
        res.addProperty("type", src.getTMSType());

        final Location geoLocation = src.getTMSGeoLocation();
        // A null geo location comes out as a JSON null under "geoLocation", not as a missing key.
        res.add("geoLocation", context.serialize(geoLocation));

        return res;
    }
}
