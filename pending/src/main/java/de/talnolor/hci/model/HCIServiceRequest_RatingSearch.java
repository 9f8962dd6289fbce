/*
 * Holds the parameters of a rating search request as public fields, each marked @HciField, with a
 * getter and setter pair for every field. Callers may write the fields directly or through the
 * setters, since both reach the same storage. The two lists start empty, period starts at -1 and
 * fullObjects at false, each matching its @DefaultValue string. The other five fields start null,
 * and their getters are marked @Nullable to match.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_RatingSearch extends HCIServiceRequest {

    /**
     * Starts as an empty list, so callers can add journey filters at once without a null check.
     */
    @HciField()
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

    /**
     * The value -1 appears both here and in the initializer, so an untouched request carries the
     * declared default.
     */
    @DefaultValue("-1")
    @HciField()
    public Integer period = -1;

    @HciField()
    public String time;

    @HciField()
    public HCIRatingKey rKey;

    @HciField()
    public HCIGeoRect rect;

    @HciField()
    public String uId;

    @DefaultValue("false")
    @HciField()
    public Boolean fullObjects = false;

    @HciField()
    public List<HCILocationFilter> locFltrL = new ArrayList<>();

    @HciField()
    public String date;

    /**
     * Returns null until setDate or a direct write sets the field.
     */
    @Nullable
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getFullObjects() {
        return fullObjects;
    }

    public void setFullObjects(Boolean fullObjects) {
        this.fullObjects = fullObjects;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    /**
     * Stores the caller's list object itself, so later edits to that list show through
     * getJnyFltrL, and a null argument leaves the field null.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    @Nullable
    public HCIRatingKey getRKey() {
        return rKey;
    }

    public void setRKey(HCIRatingKey rKey) {
        this.rKey = rKey;
    }

    @Nullable
    public HCIGeoRect getRect() {
        return rect;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Nullable
    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }


}
