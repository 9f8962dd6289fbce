/*
 * Holds a request whose only own field is a journey filter list. The constructor sets it to an
 * empty ArrayList, and the setter replaces it with the caller's own list reference.
 */
package de.talnolor.hci.model;

import d.a.x.c0.SerializedField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocWalkSearch extends HCIServiceRequest
{
    @SerializedField
    public List<HCIJourneyFilter> jnyFltrL;


    public HCIServiceRequest_LocWalkSearch()
    {
        super();
        jnyFltrL = new ArrayList<HCIJourneyFilter>();
    }

    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return this.jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
    }
}
