/*
 * Holds the parameters of one JourneyCourse service request on top of HCIServiceRequest. It uses
 * public fields marked @Serialized, each with a getter and a setter that only read or assign it
 * and validate nothing. The constructor gives the eleven fields that carry @DefaultValue the
 * values their annotations name and gives the journey filter list an empty list. jid, date, time,
 * depLoc and arrLoc start null, and they are the only fields whose getters are marked @Nullable.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Serialized;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyCourse extends HCIServiceRequest {

    @Serialized
    public HCILocation arrLoc;

    @Serialized
    public String date;

    @Serialized
    public HCILocation depLoc;

    /**
     * "FB" is the name of the enum constant HCIDirectionType.FB, which is the same constant the
     * constructor assigns.
     */
    @DefaultValue("FB")
    @Serialized
    public HCIDirectionType dir;

    @DefaultValue("false")
    @Serialized
    public Boolean getEdgeAni;

    @DefaultValue("false")
    @Serialized
    public Boolean getEdgeCourse;

    /**
     * getIST and getMainCourse are the only Boolean fields in this class that start true. The
     * other five Boolean fields start false.
     */
    @DefaultValue("true")
    @Serialized
    public Boolean getIST;

    @DefaultValue("false")
    @Serialized
    public Boolean getMainAni;

    @DefaultValue("true")
    @Serialized
    public Boolean getMainCourse;

    @DefaultValue("false")
    @Serialized
    public Boolean getPassLoc;

    @DefaultValue("false")
    @Serialized
    public Boolean getPolyline;

    /**
     * jid has no default and stays null until setJid is called, like date, time and both
     * locations.
     */
    @Serialized
    public String jid;

    @Serialized
    public List<HCIJourneyFilter> jnyFltrL;

    /**
     * perSize starts at 0 and perStep at 5000. Both are plain Integers whose setters store any
     * value, including null, without a range check.
     */
    @DefaultValue("0")
    @Serialized
    public Integer perSize;

    @DefaultValue("5000")
    @Serialized
    public Integer perStep;

    @Serialized
    public String time;

    @DefaultValue("CALC_ONLY")
    @Serialized
    public HCIJourneyTrainPosMode trainPosMode;

    /**
     * Assigns all eleven annotated defaults and an empty journey filter list. Keep each value
     * matching its annotation string whenever either one changes.
     */
    public HCIServiceRequest_JourneyCourse() {
        this.jnyFltrL = new ArrayList();
        this.dir = HCIDirectionType.FB;
        this.getEdgeAni = false;
        this.getEdgeCourse = false;
        this.getIST = true;
        this.getMainAni = false;
        this.getMainCourse = true;
        this.getPassLoc = false;
        this.getPolyline = false;
        this.perSize = 0;
        this.perStep = 5000;
        this.trainPosMode = HCIJourneyTrainPosMode.CALC_ONLY;
    }

    @Nullable
    public HCILocation getArrLoc() {
        return this.arrLoc;
    }

    @Nullable
    public String getDate() {
        return this.date;
    }

    @Nullable
    public HCILocation getDepLoc() {
        return this.depLoc;
    }

    public HCIDirectionType getDir() {
        return this.dir;
    }

    public Boolean getGetEdgeAni() {
        return this.getEdgeAni;
    }

    public Boolean getGetEdgeCourse() {
        return this.getEdgeCourse;
    }

    public Boolean getGetIST() {
        return this.getIST;
    }

    public Boolean getGetMainAni() {
        return this.getMainAni;
    }

    public Boolean getGetMainCourse() {
        return this.getMainCourse;
    }

    public Boolean getGetPassLoc() {
        return this.getPassLoc;
    }

    public Boolean getGetPolyline() {
        return this.getPolyline;
    }

    @Nullable
    public String getJid() {
        return this.jid;
    }

    /**
     * Returns the list itself, not a copy, so filters added to it become part of this request.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return this.jnyFltrL;
    }

    public Integer getPerSize() {
        return this.perSize;
    }

    public Integer getPerStep() {
        return this.perStep;
    }

    @Nullable
    public String getTime() {
        return this.time;
    }

    public HCIJourneyTrainPosMode getTrainPosMode() {
        return this.trainPosMode;
    }

    public void setArrLoc(HCILocation arrLoc) {
        this.arrLoc = arrLoc;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDepLoc(HCILocation depLoc) {
        this.depLoc = depLoc;
    }

    public void setDir(HCIDirectionType dir) {
        this.dir = dir;
    }

    public void setGetEdgeAni(Boolean getEdgeAni) {
        this.getEdgeAni = getEdgeAni;
    }

    public void setGetEdgeCourse(Boolean getEdgeCourse) {
        this.getEdgeCourse = getEdgeCourse;
    }

    public void setGetIST(Boolean getIST) {
        this.getIST = getIST;
    }

    public void setGetMainAni(Boolean getMainAni) {
        this.getMainAni = getMainAni;
    }

    public void setGetMainCourse(Boolean getMainCourse) {
        this.getMainCourse = getMainCourse;
    }

    public void setGetPassLoc(Boolean getPassLoc) {
        this.getPassLoc = getPassLoc;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * Keeps the caller's list by reference. A null argument is stored as is and replaces the empty
     * default.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setPerSize(Integer perSize) {
        this.perSize = perSize;
    }

    public void setPerStep(Integer perStep) {
        this.perStep = perStep;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode) {
        this.trainPosMode = trainPosMode;
    }
}
