/*
 * Holds a request made of a journey filter list and a location. The constructor creates the list
 * empty, and loc stays null until setLoc is called.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import d.a.x.c0.SerializedField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocWalkDetails extends HCIServiceRequest
{
    @SerializedField
    public List<HCIJourneyFilter> jnyFltrL;
    
    @SerializedField
    public HCILocation loc;
    
    
    public HCIServiceRequest_LocWalkDetails()
    {
        super();
        jnyFltrL = new ArrayList<HCIJourneyFilter>();
    }
    
    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return this.jnyFltrL;
    }

    public HCILocation getLoc()
    {
        return this.loc;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLoc(@NonNull HCILocation loc)
    {
        this.loc = loc;
    }
}
