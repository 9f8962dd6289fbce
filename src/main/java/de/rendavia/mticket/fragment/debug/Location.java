package de.rendavia.mticket.fragment.debug;

import de.rendavia.mticket.TICKeosMobileShopLocation;

/**
 * A location entered by hand on the timetable debug screen, handed to the shop as the host app's
 * location; it has no geo position.
 */
public class Location implements TICKeosMobileShopLocation {
    private String mIdentifier;
    private String mName;
    private String mRegion;

    @Override
    public android.location.Location getTMSGeoLocation() {
        return null;
    }

    @Override
    public String getTMSIdentifier() {
        return mIdentifier;
    }

    public void setTMSIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public String getTMSName() {
        return mName;
    }

    public void setTMSName(String name) {
        mName = name;
    }

    @Override
    public String getTMSRegion() {
        return mRegion;
    }

    public void setTMSRegion(String region) {
        mRegion = region;
    }

    @Override
    public int getTMSType() {
        return 0;
    }
}
