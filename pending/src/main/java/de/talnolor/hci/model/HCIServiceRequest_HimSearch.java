/*
 * Holds the parameters of one HimSearch service request on top of HCIServiceRequest. It uses
 * public fields marked @Serialized, each with a getter and a setter that only read or assign it.
 * The constructor creates the filter and sort lists empty and gives the ten fields that carry
 * @DefaultValue the values those annotations name. The other sixteen fields start null, and every
 * one of their getters is marked @Nullable. These include the date, daily and time strings, both
 * locations, maxPrio, minPrio and testMode.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Serialized;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_HimSearch extends HCIServiceRequest {

    /**
     * For enum fields the annotation holds the constant's name. Here "OFF" matches
     * HCIAffJnyMode.OFF, which the constructor assigns; the same holds for IMP, NOMATCH and ALL
     * below.
     */
    @DefaultValue("OFF")
    @Serialized
    public HCIAffJnyMode affJnyMode;

    @DefaultValue("IMP")
    @Serialized
    public HCIAffJnyStopMode affJnyStopMode;

    @Serialized
    public String allowedTextTags;

    @DefaultValue("false")
    @Serialized
    public Boolean bothDir;

    @Serialized
    public String comp;

    /**
     * dailyB/dailyE, dateB/dateE and timeB/timeE are plain Strings with no default. Nothing in
     * this class parses them or compares a B value with its E value.
     */
    @Serialized
    public String dailyB;

    @Serialized
    public String dailyE;

    @Serialized
    public String dateB;

    @Serialized
    public String dateE;

    @Serialized
    public String dept;

    @Serialized
    public HCILocation dirLoc;

    @DefaultValue("false")
    @Serialized
    public Boolean getChildren;

    @DefaultValue("false")
    @Serialized
    public Boolean getParent;

    /**
     * This field is spelled getPolyline here but getPolyLine in the geo-position request. The
     * accessors follow each spelling, so here they are getGetPolyline() and setGetPolyline().
     */
    @DefaultValue("false")
    @Serialized
    public Boolean getPolyline;

    @Serialized
    public List<HCIHimFilter> himFltrL;

    @DefaultValue("100")
    @Serialized
    public Integer maxNum;

    /**
     * maxPrio and minPrio have no default and start null. No code here compares the two, so any
     * pair of values is stored exactly as set.
     */
    @Serialized
    public Integer maxPrio;

    @Serialized
    public Integer minPrio;

    @DefaultValue("NOMATCH")
    @Serialized
    public HCIHimSearchMode mode;

    @DefaultValue("false")
    @Serialized
    public Boolean onlyToday;

    @DefaultValue("ALL")
    @Serialized
    public HCIHimMessageResultElementSelector resElemSelect;

    /**
     * One of the two lists the constructor creates empty. The getter returns this list itself, so
     * sort types can be appended in place without calling setSortL.
     */
    @Serialized
    public List<HCIHimMessageSortType> sortL;

    @Serialized
    public String srvDays;

    @Serialized
    public HCILocation stLoc;

    @Serialized
    public Integer testMode;

    @Serialized
    public String timeB;

    @Serialized
    public String timeE;

    @Serialized
    public String wDays;

    /**
     * Sets the ten annotated defaults and two empty lists. When changing a default, update both
     * the annotation and the assignment here so that they keep agreeing.
     */
    public HCIServiceRequest_HimSearch() {
        this.himFltrL = new ArrayList();
        this.sortL = new ArrayList();
        this.affJnyMode = HCIAffJnyMode.OFF;
        this.affJnyStopMode = HCIAffJnyStopMode.IMP;
        this.bothDir = false;
        this.getChildren = false;
        this.getParent = false;
        this.getPolyline = false;
        this.maxNum = 100;
        this.mode = HCIHimSearchMode.NOMATCH;
        this.onlyToday = false;
        this.resElemSelect = HCIHimMessageResultElementSelector.ALL;
    }

    public HCIAffJnyMode getAffJnyMode() {
        return this.affJnyMode;
    }

    public HCIAffJnyStopMode getAffJnyStopMode() {
        return this.affJnyStopMode;
    }

    @Nullable
    public String getAllowedTextTags() {
        return this.allowedTextTags;
    }

    public Boolean getBothDir() {
        return this.bothDir;
    }

    @Nullable
    public String getComp() {
        return this.comp;
    }

    @Nullable
    public String getDailyB() {
        return this.dailyB;
    }

    @Nullable
    public String getDailyE() {
        return this.dailyE;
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
    public String getDept() {
        return this.dept;
    }

    @Nullable
    public HCILocation getDirLoc() {
        return this.dirLoc;
    }

    public Boolean getGetChildren() {
        return this.getChildren;
    }

    public Boolean getGetParent() {
        return this.getParent;
    }

    public Boolean getGetPolyline() {
        return this.getPolyline;
    }

    public List<HCIHimFilter> getHimFltrL() {
        return this.himFltrL;
    }

    public Integer getMaxNum() {
        return this.maxNum;
    }

    @Nullable
    public Integer getMaxPrio() {
        return this.maxPrio;
    }

    @Nullable
    public Integer getMinPrio() {
        return this.minPrio;
    }

    public HCIHimSearchMode getMode() {
        return this.mode;
    }

    public Boolean getOnlyToday() {
        return this.onlyToday;
    }

    public HCIHimMessageResultElementSelector getResElemSelect() {
        return this.resElemSelect;
    }

    public List<HCIHimMessageSortType> getSortL() {
        return this.sortL;
    }

    @Nullable
    public String getSrvDays() {
        return this.srvDays;
    }

    @Nullable
    public HCILocation getStLoc() {
        return this.stLoc;
    }

    @Nullable
    public Integer getTestMode() {
        return this.testMode;
    }

    @Nullable
    public String getTimeB() {
        return this.timeB;
    }

    @Nullable
    public String getTimeE() {
        return this.timeE;
    }

    /**
     * The accessor pair is named getWDays/setWDays for the field wDays, with a capital W after get
     * and set.
     */
    @Nullable
    public String getWDays() {
        return this.wDays;
    }

    public void setAffJnyMode(HCIAffJnyMode affJnyMode) {
        this.affJnyMode = affJnyMode;
    }

    public void setAffJnyStopMode(HCIAffJnyStopMode affJnyStopMode) {
        this.affJnyStopMode = affJnyStopMode;
    }

    public void setAllowedTextTags(String allowedTextTags) {
        this.allowedTextTags = allowedTextTags;
    }

    public void setBothDir(Boolean bothDir) {
        this.bothDir = bothDir;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    public void setDailyB(String dailyB) {
        this.dailyB = dailyB;
    }

    public void setDailyE(String dailyE) {
        this.dailyE = dailyE;
    }

    public void setDateB(String dateB) {
        this.dateB = dateB;
    }

    public void setDateE(String dateE) {
        this.dateE = dateE;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setDirLoc(HCILocation dirLoc) {
        this.dirLoc = dirLoc;
    }

    public void setGetChildren(Boolean getChildren) {
        this.getChildren = getChildren;
    }

    public void setGetParent(Boolean getParent) {
        this.getParent = getParent;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list change this request. Null
     * replaces the empty default.
     */
    public void setHimFltrL(List<HCIHimFilter> himFltrL) {
        this.himFltrL = himFltrL;
    }

    /**
     * No range check is made: zero, negative or null values are stored exactly as given,
     * overriding the default of 100.
     */
    public void setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
    }

    public void setMaxPrio(Integer maxPrio) {
        this.maxPrio = maxPrio;
    }

    public void setMinPrio(Integer minPrio) {
        this.minPrio = minPrio;
    }

    public void setMode(HCIHimSearchMode mode) {
        this.mode = mode;
    }

    public void setOnlyToday(Boolean onlyToday) {
        this.onlyToday = onlyToday;
    }

    public void setResElemSelect(HCIHimMessageResultElementSelector resElemSelect) {
        this.resElemSelect = resElemSelect;
    }

    public void setSortL(List<HCIHimMessageSortType> sortL) {
        this.sortL = sortL;
    }

    public void setSrvDays(String srvDays) {
        this.srvDays = srvDays;
    }

    public void setStLoc(HCILocation stLoc) {
        this.stLoc = stLoc;
    }

    public void setTestMode(Integer testMode) {
        this.testMode = testMode;
    }

    public void setTimeB(String timeB) {
        this.timeB = timeB;
    }

    public void setTimeE(String timeE) {
        this.timeE = timeE;
    }

    public void setWDays(String wDays) {
        this.wDays = wDays;
    }
}
