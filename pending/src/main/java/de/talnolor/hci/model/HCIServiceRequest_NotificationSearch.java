/*
 * Carries the parameters of a notification search as public serialized fields with accessors that
 * only read or assign them. The constructor creates both filter lists empty and sets period to -1
 * and rcvRole to HCIUserRole.U, which match their @DefaultValue strings. The other six fields are
 * date, event, rcvUId, rect, time and uId. They stay null until set, and all six getters are
 * marked @Nullable. No method checks or combines values, so each field holds exactly what the
 * caller assigned.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.SerializedField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_NotificationSearch extends HCIServiceRequest
{
    /**
     * date and time are separate plain strings that are never parsed or checked here, so any
     * format the caller sets is what the getter returns.
     */
    @SerializedField
    public String date;
    
    @SerializedField
    public String event;
    
    @SerializedField
    public List<HCIJourneyFilter> jnyFltrL;
    
    @SerializedField
    public List<HCILocationFilter> locFltrL;
    
    @DefaultValue("-1")
    @SerializedField
    public Integer period;
    
    /**
     * The annotation names the constant by the string "U" while the constructor assigns
     * HCIUserRole.U. Change both together so that a new instance and the declared default agree.
     */
    @DefaultValue("U")
    @SerializedField
    public HCIUserRole rcvRole;
    
    @SerializedField
    public String rcvUId;
    
    @SerializedField
    public HCIGeoRect rect;
    
    @SerializedField
    public String time;
    
    @SerializedField
    public String uId;
    
    
    public HCIServiceRequest_NotificationSearch()
    {
        super();
        jnyFltrL = new ArrayList<HCIJourneyFilter>();
        locFltrL = new ArrayList<HCILocationFilter>();
        // period is an Integer, so setPeriod(null) is accepted and getPeriod() then returns null
        // instead of -1.
        period = -1;
        rcvRole = HCIUserRole.U;
    }
    
    @Nullable
    public String getDate()
    {
        return this.date;
    }

    @Nullable
    public String getEvent()
    {
        return this.event;
    }

    /**
     * This returns the live list rather than a copy, so adding filters through it changes this
     * request.
     */
    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return this.jnyFltrL;
    }

    public List<HCILocationFilter> getLocFltrL()
    {
        return this.locFltrL;
    }

    public Integer getPeriod()
    {
        return this.period;
    }

    public HCIUserRole getRcvRole()
    {
        return this.rcvRole;
    }

    @Nullable
    public String getRcvUId()
    {
        return this.rcvUId;
    }

    @Nullable
    public HCIGeoRect getRect()
    {
        return this.rect;
    }

    @Nullable
    public String getTime()
    {
        return this.time;
    }

    @Nullable
    public String getUId()
    {
        return this.uId;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setEvent(String event)
    {
        this.event = event;
    }

    /**
     * This setter and setLocFltrL store the caller's list reference, and null replaces the empty
     * default.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL)
    {
        this.locFltrL = locFltrL;
    }

    public void setPeriod(Integer period)
    {
        this.period = period;
    }

    public void setRcvRole(HCIUserRole rcvRole)
    {
        this.rcvRole = rcvRole;
    }

    public void setRcvUId(String rcvUId)
    {
        this.rcvUId = rcvUId;
    }

    public void setRect(HCIGeoRect rect)
    {
        this.rect = rect;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setUId(String uId)
    {
        this.uId = uId;
    }
}
