package de.rendavia.mticket.fragment.debug.invocation;

import android.location.Location;

import haf.kv4;
import haf.mw4;
import haf.yw4;
import haf.zw4;

import java.lang.reflect.Type;

/**
 * Writes a Location as its class name, latitude, longitude and accuracy only. Other fields of the
 * location are left out.
 */
public class LocationTypeAdapter implements zw4<Location> {

    @Override
    public kv4 serialize(Location location, Type typeOfSrc, yw4 context) {
        final mw4 res = new mw4();
        res.s("class", location.getClass().getName());
        res.r("lat", location.getLatitude());
        res.r("lon", location.getLongitude());
        res.r("accuracy", location.getAccuracy());
        return res;
    }
}
