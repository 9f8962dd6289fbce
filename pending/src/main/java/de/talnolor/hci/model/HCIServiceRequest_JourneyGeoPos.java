/*
 * Collects the inputs of a journey request over geographic areas: a filter list, a location list,
 * an optional HCIGeoRect or HCIGeoRing, a date and time, and numeric and boolean options. The two
 * lists start as empty ArrayLists. The constructor gives the fourteen fields that carry
 * @DefaultValue the same values those annotations spell, so a new object needs only the
 * caller-specific fields filled. Getters and setters read and store the public fields directly:
 * list getters hand back the live list, and list setters replace it by reference.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Alias;
import d.a.x.c0.DefaultValue;
import d.a.x.c0.Field;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyGeoPos extends HCIServiceRequest {

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    @Field
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    /**
     * Has no inline initializer; its false comes from the constructor.
     */
    @DefaultValue("false")
    @Field
    public Boolean getSimpleTrainComposition;

    @Field
    public String date;

    @Field
    public List<HCILocation> locL = new ArrayList<>();

    /**
     * Nothing here ties rect and ring together: both start null, and either, both or neither may
     * be set.
     */
    @Field
    public HCIGeoRect rect;

    @Field
    public HCIGeoRing ring;

    @Field
    public String time;

    @DefaultValue("false")
    @Field
    public Boolean ageOfReport;

    @DefaultValue("false")
    @Field
    @Alias("SNCF.1")
    public Boolean getSummary;

    @DefaultValue("false")
    @Field
    public Boolean getUnmatched;

    /**
     * The text "B" corresponds to HCIInOutMode.B, which the constructor assigns.
     */
    @DefaultValue("B")
    @Field
    public HCIInOutMode inOut;

    /**
     * The constructor sets it to 1000; the type is boxed, so setMaxJny(null) is accepted.
     */
    @DefaultValue("1000")
    @Field
    public Integer maxJny;

    @DefaultValue("false")
    @Field
    public Boolean onlyRT;

    /**
     * The extended pair defaults to size 0 and step 10000, while perSize and perStep default to 0
     * and 5000, so the extended step starts at twice the plain one.
     */
    @DefaultValue("0")
    @Field
    @Alias("DBNETZZUGRADAR.2")
    public Integer perExtSize;

    @DefaultValue("10000")
    @Field
    @Alias("DBNETZZUGRADAR.2")
    public Integer perExtStep;

    @DefaultValue("0")
    @Field
    public Integer perSize;

    @DefaultValue("5000")
    @Field
    public Integer perStep;

    @DefaultValue("true")
    @Field
    public Boolean rtMsgStatus;

    /**
     * "CALC" corresponds to HCIJourneyTrainPosMode.CALC, which the constructor assigns.
     */
    @DefaultValue("CALC")
    @Field
    public HCIJourneyTrainPosMode trainPosMode;

    /**
     * Starts at -1 through the constructor, matching this annotation.
     */
    @DefaultValue("-1")
    @Field
    public Integer zoom;

    public HCIServiceRequest_JourneyGeoPos() {
        this.ageOfReport = false;
        this.getSimpleTrainComposition = false;
        this.getSummary = false;
        this.getUnmatched = false;
        this.inOut = HCIInOutMode.B;
        this.maxJny = 1000;
        this.onlyRT = false;
        this.perExtSize = 0;
        this.perExtStep = 10000;
        this.perSize = 0;
        this.perStep = 5000;
        this.rtMsgStatus = true;
        this.trainPosMode = HCIJourneyTrainPosMode.CALC;
        this.zoom = -1;
    }

    public Boolean getAgeOfReport() {
        return this.ageOfReport;
    }

    @Nullable
    public String getDate() {
        return this.date;
    }

    public Boolean getGetSimpleTrainComposition() {
        return this.getSimpleTrainComposition;
    }

    public Boolean getGetSummary() {
        return this.getSummary;
    }

    public Boolean getGetUnmatched() {
        return this.getUnmatched;
    }

    public HCIInOutMode getInOut() {
        return this.inOut;
    }

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return this.jnyFltrL;
    }

    /**
     * Returns the list object itself, so adding to the result changes what this request holds.
     */
    public List<HCILocation> getLocL() {
        return this.locL;
    }

    public Integer getMaxJny() {
        return this.maxJny;
    }

    public Boolean getOnlyRT() {
        return this.onlyRT;
    }

    public Integer getPerExtSize() {
        return this.perExtSize;
    }

    public Integer getPerExtStep() {
        return this.perExtStep;
    }

    public Integer getPerSize() {
        return this.perSize;
    }

    public Integer getPerStep() {
        return this.perStep;
    }

    @Nullable
    public HCIGeoRect getRect() {
        return this.rect;
    }

    @Nullable
    public HCIGeoRing getRing() {
        return this.ring;
    }

    public Boolean getRtMsgStatus() {
        return this.rtMsgStatus;
    }

    @Nullable
    public String getTime() {
        return this.time;
    }

    public HCIJourneyTrainPosMode getTrainPosMode() {
        return this.trainPosMode;
    }

    public Integer getZoom() {
        return this.zoom;
    }

    public void setAgeOfReport(Boolean ageOfReport) {
        this.ageOfReport = ageOfReport;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }

    public void setGetSummary(Boolean getSummary) {
        this.getSummary = getSummary;
    }

    public void setGetUnmatched(Boolean getUnmatched) {
        this.getUnmatched = getUnmatched;
    }

    public void setInOut(HCIInOutMode inOut) {
        this.inOut = inOut;
    }

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * Replaces the list by reference: later edits to the caller's list show up here, and passing
     * null makes getLocL return null.
     */
    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public void setMaxJny(Integer maxJny) {
        this.maxJny = maxJny;
    }

    public void setOnlyRT(Boolean onlyRT) {
        this.onlyRT = onlyRT;
    }

    public void setPerExtSize(Integer perExtSize) {
        this.perExtSize = perExtSize;
    }

    public void setPerExtStep(Integer perExtStep) {
        this.perExtStep = perExtStep;
    }

    public void setPerSize(Integer perSize) {
        this.perSize = perSize;
    }

    public void setPerStep(Integer perStep) {
        this.perStep = perStep;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

    public void setRtMsgStatus(Boolean rtMsgStatus) {
        this.rtMsgStatus = rtMsgStatus;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode) {
        this.trainPosMode = trainPosMode;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }
}
