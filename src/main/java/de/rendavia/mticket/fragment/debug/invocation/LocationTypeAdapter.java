/*
 * Gson serializer that writes an android.location.Location as an object holding its runtime class
 * name, latitude, longitude and accuracy, for example
 * {"class":"android.location.Location","lat":52.5,"lon":13.4,"accuracy":10.0}. Other fields, such
 * as time and altitude, are left out.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.location.Location;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class LocationTypeAdapter implements JsonSerializer<Location> {

    @Override
    public JsonElement serialize(Location location, Type typeOfSrc, JsonSerializationContext context) {
        final JsonObject res = new JsonObject();
        res.addProperty("class", location.getClass().getName());
        res.addProperty("lat", location.getLatitude());
        res.addProperty("lon", location.getLongitude());
        res.addProperty("accuracy", location.getAccuracy());
        return res;
    }
}
