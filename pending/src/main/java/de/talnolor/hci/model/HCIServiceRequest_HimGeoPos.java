/*
 * Holds the parameters of one HimGeoPos service request on top of HCIServiceRequest. Every
 * parameter is a public field marked @Serialized, with a getter and a setter that only read or
 * assign that field and check nothing. The constructor gives each field that carries @DefaultValue
 * the value its annotation names, and gives the filter list an empty list. The two date strings,
 * the two time strings and rect start null, and only their getters are marked @Nullable.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Serialized;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_HimGeoPos extends HCIServiceRequest {

    @Serialized
    public String dateB;

    @Serialized
    public String dateE;

    @DefaultValue("-1")
    @Serialized
    public Integer dur;

    @DefaultValue("false")
    @Serialized
    public Boolean getPolyLine;

    @Serialized
    public List<HCIHimFilter> himFltrL;

    @DefaultValue("100")
    @Serialized
    public Integer maxNum;

    @DefaultValue("false")
    @Serialized
    public Boolean onlyHimId;

    @DefaultValue("0")
    @Serialized
    public Integer polyLineRes;

    @DefaultValue("100")
    @Serialized
    public Integer prio;

    @Serialized
    public HCIGeoRect rect;

    @Serialized
    public String timeB;

    @Serialized
    public String timeE;

    public HCIServiceRequest_HimGeoPos() {
        // Because the list starts empty and not null, callers can add filters through
        // getHimFltrL() without calling the setter first.
        this.himFltrL = new ArrayList<>();
        this.dur = -1;
        this.getPolyLine = false;
        this.maxNum = 100;
        this.onlyHimId = false;
        this.polyLineRes = 0;
        this.prio = 100;
    }

    @Nullable
    public String getDateB() {
        return this.dateB;
    }

    @Nullable
    public String getDateE() {
        return this.dateE;
    }

    public Integer getDur() {
        return this.dur;
    }

    public Boolean getGetPolyLine() {
        return this.getPolyLine;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the returned list changes this
     * request.
     */
    public List<HCIHimFilter> getHimFltrL() {
        return this.himFltrL;
    }

    public Integer getMaxNum() {
        return this.maxNum;
    }

    public Boolean getOnlyHimId() {
        return this.onlyHimId;
    }

    public Integer getPolyLineRes() {
        return this.polyLineRes;
    }

    public Integer getPrio() {
        return this.prio;
    }

    @Nullable
    public HCIGeoRect getRect() {
        return this.rect;
    }

    @Nullable
    public String getTimeB() {
        return this.timeB;
    }

    @Nullable
    public String getTimeE() {
        return this.timeE;
    }

    public void setDateB(String dateB) {
        this.dateB = dateB;
    }

    public void setDateE(String dateE) {
        this.dateE = dateE;
    }

    public void setDur(Integer dur) {
        this.dur = dur;
    }

    public void setGetPolyLine(Boolean getPolyLine) {
        this.getPolyLine = getPolyLine;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here. A null
     * argument is stored as is and replaces the empty default.
     */
    public void setHimFltrL(List<HCIHimFilter> himFltrL) {
        this.himFltrL = himFltrL;
    }

    public void setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnlyHimId(Boolean onlyHimId) {
        this.onlyHimId = onlyHimId;
    }

    public void setPolyLineRes(Integer polyLineRes) {
        this.polyLineRes = polyLineRes;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setTimeB(String timeB) {
        this.timeB = timeB;
    }

    public void setTimeE(String timeE) {
        this.timeE = timeE;
    }
}
