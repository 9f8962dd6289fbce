package de.rendavia.mticket.fragment.debug.invocation;

import android.location.Location;

import de.rendavia.mticket.TICKeosMobileShopLocation;

import haf.kv4;
import haf.mw4;
import haf.qt9;
import haf.yw4;
import haf.zw4;

import java.lang.reflect.Type;

/**
 * Writes a shop location as its class name, name, region, identifier, type and nested geo
 * location.
 */
public class TICKeosMobileShopLocationTypeAdapter implements zw4<TICKeosMobileShopLocation> {

    @Override
    public kv4 serialize(TICKeosMobileShopLocation src, Type typeOfSrc, yw4 context) {
        final mw4 res = new mw4();

        res.s("class", src.getClass().getName());

        res.s("name", src.getTMSName());
        res.s("region", src.getTMSRegion());
        res.s("identifier", src.getTMSIdentifier());
        res.r("type", src.getTMSType());

        final Location geoLocation = src.getTMSGeoLocation();
        // Passes the geo location to the serialization context and stores the result under the key
        // geoLocation.
        res.p(((qt9.a) context).this$0.c.q(geoLocation), "geoLocation");

        return res;
    }
}
