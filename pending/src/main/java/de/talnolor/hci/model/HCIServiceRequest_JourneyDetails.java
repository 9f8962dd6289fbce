/*
 * Holds the parameters of a journey-details request as public fields marked @Field, each reachable
 * directly or through a getter and setter that reads or stores the field as given. Every field
 * with a @DefaultValue starts at that same value, set either inline (aIdx, dIdx,
 * getAltCoordinates, getAnnotations, getPasslist, getPolyline) or in the constructor
 * (getSimpleTrainComposition, getTrainComposition, polySplitting). The time, date, HCILocation,
 * jid and name fields have no default and stay null until a setter or direct assignment fills
 * them.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Field;

public class HCIServiceRequest_JourneyDetails extends HCIServiceRequest {

    @Field
    public String aTime;

    @Field
    public String aDate;

    @Field
    public HCILocation aLoc;

    @Field
    @DefaultValue("-1")
    public Integer aIdx = -1;

    @Field
    public String dTime;

    @Field
    public String dDate;

    @Field
    public HCILocation dLoc;

    /**
     * Same pattern as aIdx: -1 inline and in the annotation, but null remains possible through the
     * setter.
     */
    @Field
    @DefaultValue("-1")
    public Integer dIdx = -1;

    @Field
    public String date;

   /**
    * The journey id for which the
    * journey detail information should be returned.
    */
    @Field
    public String jid;

   /**
    * The journey name for which the
    * journey detail information should be returned.
    */
    @Field
    public String name;

    @Field
    @DefaultValue("false")
    public Boolean getAltCoordinates = false;

    @Field
    @DefaultValue("false")
    public Boolean getAnnotations = false;

    @Field
    @DefaultValue("true")
    public Boolean getPasslist = true;

    @Field
    @DefaultValue("true")
    public Boolean getPolyline = true;

    /**
     * Unlike the Boolean fields above, this one has no inline initializer, so its starting false
     * comes from the constructor and must be kept in step with this annotation there.
     */
    @Field
    @DefaultValue("false")
    public Boolean getSimpleTrainComposition;

    @Field
    @DefaultValue("false")
    public Boolean getTrainComposition;

    @Field
    @DefaultValue("false")
    public Boolean polySplitting;

    public HCIServiceRequest_JourneyDetails() {
        this.getSimpleTrainComposition = false;
        this.getTrainComposition = false;
        this.polySplitting = false;
    }

    @Nullable
    public String getADate() {
        return this.aDate;
    }

    public Integer getAIdx() {
        return this.aIdx;
    }

    @Nullable
    public HCILocation getALoc() {
        return this.aLoc;
    }

    @Nullable
    public String getATime() {
        return this.aTime;
    }

    @Nullable
    public String getDDate() {
        return this.dDate;
    }

    public Integer getDIdx() {
        return this.dIdx;
    }

    @Nullable
    public HCILocation getDLoc() {
        return this.dLoc;
    }

    @Nullable
    public String getDTime() {
        return this.dTime;
    }

    @Nullable
    public String getDate() {
        return this.date;
    }

    /**
     * Like the other Boolean getters here, it returns the boxed value, so unboxing the result
     * fails if a caller has stored null.
     */
    public Boolean getGetAltCoordinates() {
        return this.getAltCoordinates;
    }

    public Boolean getGetAnnotations() {
        return this.getAnnotations;
    }

    public Boolean getGetPasslist() {
        return this.getPasslist;
    }

    public Boolean getGetPolyline() {
        return this.getPolyline;
    }

    public Boolean getGetSimpleTrainComposition() {
        return this.getSimpleTrainComposition;
    }

    public Boolean getGetTrainComposition() {
        return this.getTrainComposition;
    }

   /**
    * The journey id for which the
    * journey detail information should be returned.
    */
    @Nullable
    public String getJid() {
        return this.jid;
    }

   /**
    * The journey name for which the
    * journey detail information should be returned.
    */
    @Nullable
    public String getName() {
        return this.name;
    }

    public Boolean getPolySplitting() {
        return this.polySplitting;
    }

    /**
     * Stores the string as given; aDate and aTime are separate fields, so setting one leaves the
     * other unchanged.
     */
    public void setADate(String aDate) {
        this.aDate = aDate;
    }

    public void setAIdx(Integer aIdx) {
        this.aIdx = aIdx;
    }

    public void setALoc(HCILocation aLoc) {
        this.aLoc = aLoc;
    }

    public void setATime(String aTime) {
        this.aTime = aTime;
    }

    public void setDDate(String dDate) {
        this.dDate = dDate;
    }

    public void setDIdx(Integer dIdx) {
        this.dIdx = dIdx;
    }

    public void setDLoc(HCILocation dLoc) {
        this.dLoc = dLoc;
    }

    public void setDTime(String dTime) {
        this.dTime = dTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGetAltCoordinates(Boolean getAltCoordinates) {
        this.getAltCoordinates = getAltCoordinates;
    }

    public void setGetAnnotations(Boolean getAnnotations) {
        this.getAnnotations = getAnnotations;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }

    public void setGetTrainComposition(Boolean getTrainComposition) {
        this.getTrainComposition = getTrainComposition;
    }

   /**
    * The journey id for which the
    * journey detail information should be returned.
    */
    public void setJid(String jid) {
        this.jid = jid;
    }

   /**
    * The journey name for which the
    * journey detail information should be returned.
    */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Overwrites the constructor's false with any value, including null.
     */
    public void setPolySplitting(Boolean polySplitting) {
        this.polySplitting = polySplitting;
    }
}
