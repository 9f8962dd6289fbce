package de.rendavia.mticket;

import android.location.Location;

/**
 * A location handed to or from the shop (a stop or address of the host app).
 */
public interface TICKeosMobileShopLocation {
    Location getTMSGeoLocation();

    String getTMSIdentifier();

    String getTMSName();

    String getTMSRegion();

    int getTMSType();
}
