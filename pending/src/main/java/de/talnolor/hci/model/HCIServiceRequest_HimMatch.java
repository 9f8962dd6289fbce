/*
 * Holds the parameters of one HimMatch service request on top of HCIServiceRequest, as public
 * fields marked @Serialized with one getter and one setter each. The accessors only read or assign
 * their field, so the object is freely mutable and no value is checked or derived. The constructor
 * creates two empty filter lists. It gives all 24 fields that carry @DefaultValue the value each
 * annotation names, five of them enum constants. msgSourceFilter and testMode are the only fields
 * left null. Fields can be filled in any order, because nothing here makes one field depend on
 * another.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Serialized;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_HimMatch extends HCIServiceRequest {

    /**
     * For enum fields the annotation text is the constant's name. Here "INOUT" matches
     * HCIHimMatchEntryExitMode.INOUT, which the constructor assigns.
     */
    @DefaultValue("INOUT")
    @Serialized
    public HCIHimMatchEntryExitMode entryExitMode;

    /**
     * Starts as an empty list created in the constructor. getFltrGrpL() hands out this same list,
     * so filter groups can be appended in place.
     */
    @Serialized
    public List<HCIHimMatchFilterGroup> fltrGrpL;

    @DefaultValue("NONE")
    @Serialized
    public HCIHimMatchImpactType impact;

    @Serialized
    public List<HCIJourneyFilter> jnyFltrL;

    @DefaultValue("false")
    @Serialized
    public Boolean lineList;

    @DefaultValue("ALL")
    @Serialized
    public HCIHimMatchLineListMode lineListMode;

    @DefaultValue("CONFIG")
    @Serialized
    public HCIHimMatchMatchSegmentsType matchSegments;

    @DefaultValue("10000")
    @Serialized
    public Integer maxRes;

    @Serialized
    public String msgSourceFilter;

    @DefaultValue("false")
    @Serialized
    public Boolean passlist;

    @DefaultValue("false")
    @Serialized
    public Boolean retAffOp;

    @DefaultValue("false")
    @Serialized
    public Boolean retAffRoutes;

    /**
     * retAffSt and retJourneys are the only Boolean fields in this class that default to true. All
     * the other Boolean fields start false.
     */
    @DefaultValue("true")
    @Serialized
    public Boolean retAffSt;

    @DefaultValue("false")
    @Serialized
    public Boolean retHimJrnResNum;

    @DefaultValue("false")
    @Serialized
    public Boolean retHimMsgContent;

    @DefaultValue("true")
    @Serialized
    public Boolean retJourneys;

    @DefaultValue("false")
    @Serialized
    public Boolean retOnlyMainMast;

    @DefaultValue("false")
    @Serialized
    public Boolean retResNum;

    @DefaultValue("false")
    @Serialized
    public Boolean retWarnAll;

    @DefaultValue("false")
    @Serialized
    public Boolean serviceBits;

    @Serialized
    public Integer testMode;

    @DefaultValue("false")
    @Serialized
    public Boolean trainFromMatch;

    /**
     * "INTERVAL" names the HCIHimMatchTrainMatchMode constant the constructor assigns. Like the
     * other four enum fields, the annotation text and the constructor constant are kept identical.
     */
    @DefaultValue("INTERVAL")
    @Serialized
    public HCIHimMatchTrainMatchMode trainMatchMode;

    @DefaultValue("false")
    @Serialized
    public Boolean trainNameList;

    /**
     * The defaults are -1 here and 1 for trainNumberMatchType below. The constructor assigns both
     * explicitly, so editing only one annotation would leave a new object holding the old value.
     */
    @DefaultValue("-1")
    @Serialized
    public Integer trainNameMatchFormat;

    @DefaultValue("1")
    @Serialized
    public Integer trainNumberMatchType;
    @DefaultValue("false")
    @Serialized
    public Boolean withKw;

    @DefaultValue("false")
    @Serialized
    public Boolean advanced;

    /**
     * Assigns all 24 annotated defaults plus two empty lists, in an order that differs from the
     * declarations. The order is harmless because each line sets a separate field and none reads
     * another.
     */
    public HCIServiceRequest_HimMatch() {
        this.fltrGrpL = new ArrayList();
        this.jnyFltrL = new ArrayList();
        this.advanced = false;
        this.entryExitMode = HCIHimMatchEntryExitMode.INOUT;
        this.impact = HCIHimMatchImpactType.NONE;
        this.lineList = false;
        this.lineListMode = HCIHimMatchLineListMode.ALL;
        this.matchSegments = HCIHimMatchMatchSegmentsType.CONFIG;
        this.maxRes = 10000;
        this.passlist = false;
        this.retAffOp = false;
        this.retAffRoutes = false;
        this.retAffSt = true;
        this.retHimMsgContent = false;
        this.retHimJrnResNum = false;
        this.retJourneys = true;
        this.retOnlyMainMast = false;
        this.retResNum = false;
        this.retWarnAll = false;
        this.serviceBits = false;
        this.trainFromMatch = false;
        this.trainMatchMode = HCIHimMatchTrainMatchMode.INTERVAL;
        this.trainNameList = false;
        this.trainNameMatchFormat = -1;
        this.trainNumberMatchType = 1;
        this.withKw = false;
    }

    public Boolean getAdvanced() {
        return this.advanced;
    }

    public HCIHimMatchEntryExitMode getEntryExitMode() {
        return this.entryExitMode;
    }

    /**
     * Returns the live list, not a copy, so anything added to it is part of this request.
     */
    public List<HCIHimMatchFilterGroup> getFltrGrpL() {
        return this.fltrGrpL;
    }

    public HCIHimMatchImpactType getImpact() {
        return this.impact;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return this.jnyFltrL;
    }

    public Boolean getLineList() {
        return this.lineList;
    }

    public HCIHimMatchLineListMode getLineListMode() {
        return this.lineListMode;
    }

    public HCIHimMatchMatchSegmentsType getMatchSegments() {
        return this.matchSegments;
    }

    public Integer getMaxRes() {
        return this.maxRes;
    }

    @Nullable
    public String getMsgSourceFilter() {
        return this.msgSourceFilter;
    }

    public Boolean getPasslist() {
        return this.passlist;
    }

    public Boolean getRetAffOp() {
        return this.retAffOp;
    }

    public Boolean getRetAffRoutes() {
        return this.retAffRoutes;
    }

    public Boolean getRetAffSt() {
        return this.retAffSt;
    }

    public Boolean getRetHimJrnResNum() {
        return this.retHimJrnResNum;
    }

    public Boolean getRetHimMsgContent() {
        return this.retHimMsgContent;
    }

    public Boolean getRetJourneys() {
        return this.retJourneys;
    }

    public Boolean getRetOnlyMainMast() {
        return this.retOnlyMainMast;
    }

    public Boolean getRetResNum() {
        return this.retResNum;
    }

    public Boolean getRetWarnAll() {
        return this.retWarnAll;
    }

    public Boolean getServiceBits() {
        return this.serviceBits;
    }

    @Nullable
    public Integer getTestMode() {
        return this.testMode;
    }

    public Boolean getTrainFromMatch() {
        return this.trainFromMatch;
    }

    public HCIHimMatchTrainMatchMode getTrainMatchMode() {
        return this.trainMatchMode;
    }

    public Boolean getTrainNameList() {
        return this.trainNameList;
    }

    public Integer getTrainNameMatchFormat() {
        return this.trainNameMatchFormat;
    }

    public Integer getTrainNumberMatchType() {
        return this.trainNumberMatchType;
    }

    public Boolean getWithKw() {
        return this.withKw;
    }

    public void setAdvanced(Boolean advanced) {
        this.advanced = advanced;
    }

    public void setEntryExitMode(HCIHimMatchEntryExitMode entryExitMode) {
        this.entryExitMode = entryExitMode;
    }

    public void setFltrGrpL(@NonNull List<HCIHimMatchFilterGroup> fltrGrpL) {
        this.fltrGrpL = fltrGrpL;
    }

    public void setImpact(HCIHimMatchImpactType impact) {
        this.impact = impact;
    }

    /**
     * Stores the given list by reference. A null argument replaces the empty default list with
     * null.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLineList(Boolean lineList) {
        this.lineList = lineList;
    }

    public void setLineListMode(HCIHimMatchLineListMode lineListMode) {
        this.lineListMode = lineListMode;
    }

    public void setMatchSegments(HCIHimMatchMatchSegmentsType matchSegments) {
        this.matchSegments = matchSegments;
    }

    /**
     * Stores any Integer as given, including zero, negative values or null; no range is enforced
     * here.
     */
    public void setMaxRes(Integer maxRes) {
        this.maxRes = maxRes;
    }

    public void setMsgSourceFilter(String msgSourceFilter) {
        this.msgSourceFilter = msgSourceFilter;
    }

    public void setPasslist(Boolean passlist) {
        this.passlist = passlist;
    }

    public void setRetAffOp(Boolean retAffOp) {
        this.retAffOp = retAffOp;
    }

    public void setRetAffRoutes(Boolean retAffRoutes) {
        this.retAffRoutes = retAffRoutes;
    }

    public void setRetAffSt(Boolean retAffSt) {
        this.retAffSt = retAffSt;
    }

    public void setRetHimJrnResNum(Boolean retHimJrnResNum) {
        this.retHimJrnResNum = retHimJrnResNum;
    }

    public void setRetHimMsgContent(Boolean retHimMsgContent) {
        this.retHimMsgContent = retHimMsgContent;
    }

    public void setRetJourneys(Boolean retJourneys) {
        this.retJourneys = retJourneys;
    }

    public void setRetOnlyMainMast(Boolean retOnlyMainMast) {
        this.retOnlyMainMast = retOnlyMainMast;
    }

    public void setRetResNum(Boolean retResNum) {
        this.retResNum = retResNum;
    }

    public void setRetWarnAll(Boolean retWarnAll) {
        this.retWarnAll = retWarnAll;
    }

    public void setServiceBits(Boolean serviceBits) {
        this.serviceBits = serviceBits;
    }

    public void setTestMode(Integer testMode) {
        this.testMode = testMode;
    }

    public void setTrainFromMatch(Boolean trainFromMatch) {
        this.trainFromMatch = trainFromMatch;
    }

    public void setTrainMatchMode(HCIHimMatchTrainMatchMode trainMatchMode) {
        this.trainMatchMode = trainMatchMode;
    }

    public void setTrainNameList(Boolean trainNameList) {
        this.trainNameList = trainNameList;
    }

    public void setTrainNameMatchFormat(Integer trainNameMatchFormat) {
        this.trainNameMatchFormat = trainNameMatchFormat;
    }

    public void setTrainNumberMatchType(Integer trainNumberMatchType) {
        this.trainNumberMatchType = trainNumberMatchType;
    }

    public void setWithKw(Boolean withKw) {
        this.withKw = withKw;
    }
}
