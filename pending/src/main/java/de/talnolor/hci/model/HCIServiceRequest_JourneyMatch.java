/*
 * Holds the inputs of a journey-match request: a filter list, a free-text input, identifiers such
 * as extId and tripId, a date and time plus dateB/dateE and timeB/timeE strings, and boolean
 * switches. The filter list starts empty. The constructor assigns the eight fields that carry
 * @DefaultValue the values those annotations give. Every other field, including maxJourneys,
 * starts null. Accessors read and write the public fields directly and store any value they are
 * given.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Alias;
import d.a.x.c0.DefaultValue;
import d.a.x.c0.Field;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyMatch extends HCIServiceRequest {

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    @Field
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    /**
     * Starts false only through the constructor; there is no inline initializer.
     */
    @DefaultValue("false")
    @Field
    public Boolean clustering;

    /**
     * "NONE" corresponds to HCIJourneyMatchCombineMode.NONE, which the constructor assigns.
     */
    @DefaultValue("NONE")
    @Field
    public HCIJourneyMatchCombineMode combineMode;

    @Field
    public String date;

    /**
     * dateB, dateE, timeB and timeE are independent strings, and nothing here requires them to be
     * set together or alongside date and time.
     */
    @Field
    public String dateB;

    @Field
    public String dateE;

    @Field
    @Alias("DYNAMO.1")
    public String directions;

    @Field
    public String extId;

    @DefaultValue("false")
    @Field
    @Alias("DYNAMO.1")
    public Boolean getLineXml;

    @Field
    public String input;

    /**
     * One of two switches here that default to true, the other being useAeqi; the remaining
     * Boolean fields default to false.
     */
    @DefaultValue("true")
    @Field
    public Boolean matchLine;

    @Field
    public Integer maxJourneys;

    @DefaultValue("false")
    @Field
    public Boolean onlyCR;

    @DefaultValue("false")
    @Field
    public Boolean onlyRT;

    @DefaultValue("false")
    @Field
    public Boolean onlyTN;

    @Field
    public String time;

    @Field
    public String timeB;

    @Field
    public String timeE;

    @Field
    public String tripId;

    @DefaultValue("true")
    @Field
    public Boolean useAeqi;

    public HCIServiceRequest_JourneyMatch() {
        this.clustering = false;
        this.combineMode = HCIJourneyMatchCombineMode.NONE;
        this.getLineXml = false;
        this.matchLine = true;
        this.onlyCR = false;
        this.onlyRT = false;
        this.onlyTN = false;
        this.useAeqi = true;
    }

    public Boolean getClustering() {
        return this.clustering;
    }

    public HCIJourneyMatchCombineMode getCombineMode() {
        return this.combineMode;
    }

    @Nullable
    public String getDate() {
        return this.date;
    }

    @Nullable
    public String getDateB() {
        return this.dateB;
    }

    @Nullable
    public String getDateE() {
        return this.dateE;
    }

    @Nullable
    public String getDirections() {
        return this.directions;
    }

    @Nullable
    public String getExtId() {
        return this.extId;
    }

    public Boolean getGetLineXml() {
        return this.getLineXml;
    }

    @Nullable
    public String getInput() {
        return this.input;
    }

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    public List<HCIJourneyFilter> getJnyFltrL() {
        // Returns the live list, so a caller can add filters without calling setJnyFltrL.
        return this.jnyFltrL;
    }

    public Boolean getMatchLine() {
        return this.matchLine;
    }

    @Nullable
    public Integer getMaxJourneys() {
        return this.maxJourneys;
    }

    public Boolean getOnlyCR() {
        return this.onlyCR;
    }

    public Boolean getOnlyRT() {
        return this.onlyRT;
    }

    public Boolean getOnlyTN() {
        return this.onlyTN;
    }

    @Nullable
    public String getTime() {
        return this.time;
    }

    @Nullable
    public String getTimeB() {
        return this.timeB;
    }

    @Nullable
    public String getTimeE() {
        return this.timeE;
    }

    @Nullable
    public String getTripId() {
        return this.tripId;
    }

    public Boolean getUseAeqi() {
        return this.useAeqi;
    }

    public void setClustering(Boolean clustering) {
        this.clustering = clustering;
    }

    public void setCombineMode(HCIJourneyMatchCombineMode combineMode) {
        this.combineMode = combineMode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateB(String dateB) {
        this.dateB = dateB;
    }

    public void setDateE(String dateE) {
        this.dateE = dateE;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setGetLineXml(Boolean getLineXml) {
        this.getLineXml = getLineXml;
    }

    public void setInput(String input) {
        this.input = input;
    }

   /**
    * The restriction, described by journey filters, that must be applied to the
    * response matches.
    */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        // Replaces the list by reference; null is accepted and then returned by getJnyFltrL.
        this.jnyFltrL = jnyFltrL;
    }

    public void setMatchLine(Boolean matchLine) {
        this.matchLine = matchLine;
    }

    public void setMaxJourneys(Integer maxJourneys) {
        this.maxJourneys = maxJourneys;
    }

    public void setOnlyCR(Boolean onlyCR) {
        this.onlyCR = onlyCR;
    }

    public void setOnlyRT(Boolean onlyRT) {
        this.onlyRT = onlyRT;
    }

    public void setOnlyTN(Boolean onlyTN) {
        this.onlyTN = onlyTN;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeB(String timeB) {
        this.timeB = timeB;
    }

    public void setTimeE(String timeE) {
        this.timeE = timeE;
    }

    /**
     * Stored as given; tripId is kept apart from extId and input, and setting one leaves the
     * others unchanged.
     */
    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setUseAeqi(Boolean useAeqi) {
        this.useAeqi = useAeqi;
    }
}
