/*
 * Holds the parameters of a one-field search: an input string, an optional coordinate, a list of
 * request types and two settings. The constructor sets ignoreLang to false and maxLoc to 5 to
 * match their @DefaultValue strings, and it creates an empty type list. input and pos start out
 * null.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.SerializedField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_OneFieldSearch extends HCIServiceRequest
{
    @DefaultValue("false")
    @SerializedField
    public Boolean ignoreLang;
    
    @SerializedField
    public String input;
    
    @DefaultValue("5")
    @SerializedField
    public Integer maxLoc;
    
    @SerializedField
    public HCICoord pos;

    @SerializedField
    public List<HCIOneFieldSearchRequestType> type;

    /**
     * There is no explicit super() here, but Java inserts the call to the HCIServiceRequest
     * no-argument constructor, so the base class still initialises first.
     */
    public HCIServiceRequest_OneFieldSearch()
    {
        ignoreLang = false;
        maxLoc = 5;
        type = new ArrayList<>();
    }

    public Boolean getIgnoreLang()
    {
        return this.ignoreLang;
    }

    public String getInput()
    {
        return this.input;
    }

    public Integer getMaxLoc()
    {
        return this.maxLoc;
    }

    @Nullable
    public HCICoord getPos()
    {
        return this.pos;
    }

    public List<HCIOneFieldSearchRequestType> getType()
    {
        return this.type;
    }

    public void setIgnoreLang(Boolean ignoreLang)
    {
        this.ignoreLang = ignoreLang;
    }

    public void setInput(@NonNull String input)
    {
        this.input = input;
    }

    public void setMaxLoc(Integer maxLoc)
    {
        this.maxLoc = maxLoc;
    }

    public void setPos(HCICoord pos)
    {
        this.pos = pos;
    }

    public void setType(List<HCIOneFieldSearchRequestType> type)
    {
        this.type = type;
    }
}
