package de.rendavia.mticket.productdata;

import android.location.Location;

import de.rendavia.mticket.TICKeosMobileShopLocation;
import de.rendavia.mticket.model.location.BaseLocation;

/**
 * Class implements the location using the TICKeosMobileShopLocation dataset
 * to set the data of the current location
 */
public class ShopLocation implements TICKeosMobileShopLocation {

    /**
     * Copied once from the BaseLocation in the constructor; later changes to that object are not
     * reflected here.
     */
    private String id;
    private String name;
    private String region;
    //todo: GeoLocation isn't implemented yet

    public ShopLocation(BaseLocation baseLocation) {
        // A null baseLocation throws a NullPointerException here.
        id = baseLocation.getId();
        name = baseLocation.getName();
        region = baseLocation.getRegion();
    }

    @Override
    public Location getTMSGeoLocation() {
        // Always null; no geo position is kept in this class.
        return null;
    }

    /**
     * getter for location id
     *
     * @return location id
     */
    @Override
    public String getTMSIdentifier() {
        return id;
    }

    /**
     * getter for location name
     *
     * @return location name
     */
    @Override
    public String getTMSName() {
        return name;
    }

    /**
     * getter for location region
     *
     * @return location region
     */
    @Override
    public String getTMSRegion() {
        return region;
    }

    // todo: see todo above
    @Override
    public int getTMSType() {
        // Always 0, whatever location was passed in.
        return 0;
    }

    /**
     * setter for location id
     *
     * @param id location id
     */
    public void setTMSIdentifier(String id) {
        // These setters are not part of TICKeosMobileShopLocation and are reachable only through
        // this class.
        this.id = id;
    }

    /**
     * setter for location name
     *
     * @param name location name
     */
    public void setTMSName(String name) {
        this.name = name;
    }

    /**
     * setter for location region
     *
     * @param region location region
     */
    public void setTMSRegion(String region) {
        this.region = region;
    }
}
