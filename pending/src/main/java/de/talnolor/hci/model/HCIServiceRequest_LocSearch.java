/*
 * Holds the parameters of a location search request as public serialized fields with plain getters
 * and setters. The constructor gives every field the value that its @DefaultValue string names. A
 * new instance therefore has all five Boolean flags false, an empty filter list and maxLoc 1000.
 * The accessors only read or assign fields, and the public fields can also be reached directly.
 */
package de.talnolor.hci.model;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.SerializedField;
import d.a.x.c0.Versions;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocSearch extends HCIServiceRequest
{
    @Versions({"DB.VD.4", "DB.VD.5"})
    @DefaultValue("false")
    @SerializedField
    public Boolean getAttributes;
    
    @Versions({"DB.VD.4", "DB.VD.5"})
    @DefaultValue("false")
    @SerializedField
    public Boolean getInfotexts;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getPOIs;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getProducts;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getStops;
    
    @SerializedField
    public List<HCILocationFilter> locFltrL;
    
    @DefaultValue("1000")
    @SerializedField
    public Integer maxLoc;
    
    
    public HCIServiceRequest_LocSearch()
    {
        super();
        getAttributes = false;
        getInfotexts = false;
        getPOIs = false;
        getProducts = false;
        getStops = false;
        // This starts as an empty mutable ArrayList rather than null, so callers can add filters
        // through getLocFltrL() without first calling the setter.
        locFltrL = new ArrayList<HCILocationFilter>();
        // Keep this value equal to the @DefaultValue("1000") string, because nothing in this class
        // reads the annotation.
        maxLoc = 1000;
    }
    
    public Boolean getGetAttributes()
    {
        return this.getAttributes;
    }

    public Boolean getGetInfotexts()
    {
        return this.getInfotexts;
    }

    public Boolean getGetPOIs()
    {
        return this.getPOIs;
    }

    public Boolean getGetProducts()
    {
        return this.getProducts;
    }

    public Boolean getGetStops()
    {
        return this.getStops;
    }

    public List<HCILocationFilter> getLocFltrL()
    {
        return this.locFltrL;
    }

    public Integer getMaxLoc()
    {
        return this.maxLoc;
    }

    public void setGetAttributes(Boolean getAttributes)
    {
        this.getAttributes = getAttributes;
    }

    public void setGetInfotexts(Boolean getInfotexts)
    {
        this.getInfotexts = getInfotexts;
    }

    public void setGetPOIs(Boolean getPOIs)
    {
        this.getPOIs = getPOIs;
    }

    public void setGetProducts(Boolean getProducts)
    {
        this.getProducts = getProducts;
    }

    public void setGetStops(Boolean getStops)
    {
        this.getStops = getStops;
    }

    /**
     * This stores the caller's list itself, so later edits to that list show up in this request.
     * Passing null replaces the empty default, and getLocFltrL() then returns null.
     */
    public void setLocFltrL(List<HCILocationFilter> locFltrL)
    {
        this.locFltrL = locFltrL;
    }

    /**
     * This accepts null, and getMaxLoc() then returns null, so unboxing that result into an int
     * throws NullPointerException.
     */
    public void setMaxLoc(Integer maxLoc)
    {
        this.maxLoc = maxLoc;
    }
}
