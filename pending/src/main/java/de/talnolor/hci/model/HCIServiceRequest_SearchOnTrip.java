/*
 * Holds the parameters of a SearchOnTrip service request as public fields marked @Serialized, each
 * with a getter and setter that only read or replace that field, with no checks and no copying.
 * Lists start as empty ArrayLists. Each field tagged @DefaultValue starts at the annotated value,
 * set either by its initializer or by the constructor. Every other field stays null until a caller
 * sets it. Callers build an instance, fill it through the setters or the public fields, and pass
 * it on; no call order is required, because the class holds no state beyond these fields.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Serialized;
import d.a.x.c0.Versions;

import java.util.ArrayList;
import java.util.List;

/**
 * The public fields and the accessors reach the same storage, so writing a field directly and then
 * calling its getter gives the new value.
 */
public class HCIServiceRequest_SearchOnTrip extends HCIServiceRequest {

    /**
     * Each list field starts as its own empty ArrayList, so a fresh request can be appended to
     * without a null check. The list stays empty unless a caller adds to it or replaces it.
     */
    @Serialized
    public List<HCIAntiViaLocation> antiViaLocL = new ArrayList<>();
    @Serialized
    public List<HCILocation> arrLocL = new ArrayList<>();
    @Serialized
    @Versions(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public String bfAndroidEnd;
    @Serialized
    @Versions(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public String bfAndroidStart;

    @Serialized
    @Versions(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public String bfIOSEnd;

    @Serialized
    @Versions(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public String bfIOSStart;

    @Serialized
    @Versions(value = {"SBB.2", "SBB.3", "SBB.4", "SBB.5", "SBB.6", "SBB.7", "SBB.8", "SBB.9"})
    public String date;

    @Serialized
    public List<HCILocation> depLocL = new ArrayList<>();
    @Serialized
    public HCIEcoParams ecoParams;

    /**
     * The flags use the Boolean wrapper rather than boolean, so a caller can set them to null.
     * Code that unboxes a getter result, such as in an if condition, then throws
     * NullPointerException.
     */
    @Serialized
    @DefaultValue(value = "false")
    public Boolean economic;

    /**
     * extChgTime defaults to 0, while maxChgTime, minChgTime and supplChgTime default to -1. When
     * changing a default, keep the annotation and the constructor assignment in step.
     */
    @Serialized
    @DefaultValue(value = "0")
    public Integer extChgTime;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getAltCoordinates;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getAnnotations;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getEco;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getEcoCmp;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getIST;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getIV;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getLastPass;

    /**
     * getPT and getTariff are the only get-prefixed flags here that default to true; every other
     * get-prefixed flag starts false.
     */
    @Serialized
    @DefaultValue(value = "true")
    public Boolean getPT;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getPasslist;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getPolyline;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getSimpleTrainComposition;

    @Serialized
    @DefaultValue(value = "true")
    public Boolean getTariff;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getTrainComposition;

    @Serialized
    public List<HCIGisFilter> gisFltrL = new ArrayList<>();
    @Serialized
    public List<HCIGisLocation> gisLocL = new ArrayList<>();
    @Serialized
    public List<HCIGisPreferredLocation> gisPrefLocL = new ArrayList<>();

    @Serialized
    @DefaultValue(value = "false")
    public Boolean indoor;

    @Serialized
    public String jid;
    @Serialized
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @Serialized
    @DefaultValue(value = "false")
    public Boolean liveSearch;

    @Serialized
    public HCILocationData locData;

    /**
     * The annotation and the constructor both give maxChg the same value, 1000; edit both
     * together.
     */
    @Serialized
    @DefaultValue(value = "1000")
    public Integer maxChg;

    @Serialized
    @DefaultValue(value = "-1")
    public Integer maxChgTime;

    @Serialized
    @DefaultValue(value = "-1")
    public Integer minChgTime;

    /**
     * outFrwd and retFrwd both default to true, unlike most other flags, which default to false.
     */
    @Serialized
    @DefaultValue(value = "true")
    public Boolean outFrwd;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean polySplitting;

    @Serialized
    public List<HCILocation> prefLocL = new ArrayList<>();

    @Serialized
    public String program;
    /**
     * pt's default is given as the string "STD" in the annotation, but the constructor assigns the
     * enum constant HCIPTSearchMode.STD. A new default must exist as a constant of that enum.
     */
    @Serialized
    @DefaultValue(value = "STD")
    public HCIPTSearchMode pt;

    @Serialized
    public List<HCIReconstruction> reconL = new ArrayList<>();

    @Serialized
    @DefaultValue(value = "true")
    public Boolean retFrwd;

    @Serialized
    public HCISearchOnTripMode sotMode;

    @Serialized
    @DefaultValue(value = "-1")
    public Integer supplChgTime;

    @Serialized
    @Versions(value = {"SBB.2", "SBB.3", "SBB.4", "SBB.5", "SBB.6", "SBB.7", "SBB.8", "SBB.9"})
    public String time;

    @Serialized
    public HCITariffRequest trfReq;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean ushrp;

    @Serialized
    public List<HCIViaLocation> viaLocL = new ArrayList<>();

    @Serialized
    @DefaultValue(value = "720")
    @Versions(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer cMZE = 720;

    @Serialized
    @DefaultValue(value = "0")
    @Versions(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public Integer cTFS = 0;

    public HCIServiceRequest_SearchOnTrip() {
        this.economic = false;
        this.extChgTime = 0;
        this.getAltCoordinates = false;
        this.getAnnotations = false;
        this.getEco = false;
        this.getEcoCmp = false;
        this.getIST = false;
        this.getIV = false;
        this.getLastPass = false;
        this.getPT = true;
        this.getPasslist = false;
        this.getPolyline = false;
        this.getSimpleTrainComposition = false;
        this.getTariff = true;
        this.getTrainComposition = false;
        this.indoor = false;
        this.liveSearch = false;
        this.maxChg = 1000;
        this.maxChgTime = -1;
        this.minChgTime = -1;
        this.outFrwd = true;
        this.polySplitting = false;
        this.pt = HCIPTSearchMode.STD;
        this.retFrwd = true;
        this.supplChgTime = -1;
        this.ushrp = false;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to the result changes this request, and
     * the result is null if setAntiViaLocL(null) was called.
     */
    public List<HCIAntiViaLocation> getAntiViaLocL() {
        return antiViaLocL;
    }

    public List<HCILocation> getArrLocL() {
        return arrLocL;
    }

    @Nullable
    public String getBfAndroidEnd() {
        return bfAndroidEnd;
    }

    @Nullable
    public String getBfAndroidStart() {
        return bfAndroidStart;
    }

    @Nullable
    public String getBfIOSEnd() {
        return bfIOSEnd;
    }

    @Nullable
    public String getBfIOSStart() {
        return bfIOSStart;
    }

    /**
     * Returns 720 unless setCMZE replaced it. A null passed to the setter comes back here as null.
     */
    public Integer getCMZE() {
        return cMZE;
    }

    public Integer getCTFS() {
        return cTFS;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public List<HCILocation> getDepLocL() {
        return depLocL;
    }

    @Nullable
    public HCIEcoParams getEcoParams() {
        return ecoParams;
    }

    /**
     * Returns the wrapper as stored, so it can be null after setEconomic(null), even though it
     * starts false.
     */
    public Boolean getEconomic() {
        return economic;
    }

    public Integer getExtChgTime() {
        return extChgTime;
    }

    public Boolean getGetAltCoordinates() {
        return getAltCoordinates;
    }

    public Boolean getGetAnnotations() {
        return getAnnotations;
    }

    public Boolean getGetEco() {
        return getEco;
    }

    public Boolean getGetEcoCmp() {
        return getEcoCmp;
    }

    public Boolean getGetIST() {
        return getIST;
    }

    public Boolean getGetIV() {
        return getIV;
    }

    public Boolean getGetLastPass() {
        return getLastPass;
    }

    public Boolean getGetPT() {
        return getPT;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public Boolean getGetSimpleTrainComposition() {
        return getSimpleTrainComposition;
    }

    public Boolean getGetTariff() {
        return getTariff;
    }

    public Boolean getGetTrainComposition() {
        return getTrainComposition;
    }

    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }

    public List<HCIGisLocation> getGisLocL() {
        return gisLocL;
    }

    public List<HCIGisPreferredLocation> getGisPrefLocL() {
        return gisPrefLocL;
    }

    public Boolean getIndoor() {
        return indoor;
    }

    @Nullable
    public String getJid() {
        return jid;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public Boolean getLiveSearch() {
        return liveSearch;
    }

    @Nullable
    public HCILocationData getLocData() {
        return locData;
    }

    /**
     * Returns 1000 on a fresh instance, or whatever the last call to setMaxChg stored.
     */
    public Integer getMaxChg() {
        return maxChg;
    }

    public Integer getMaxChgTime() {
        return maxChgTime;
    }

    public Integer getMinChgTime() {
        return minChgTime;
    }

    public Boolean getOutFrwd() {
        return outFrwd;
    }

    public Boolean getPolySplitting() {
        return polySplitting;
    }

    public List<HCILocation> getPrefLocL() {
        return prefLocL;
    }

    @Nullable
    public String getProgram() {
        return program;
    }

    /**
     * Returns HCIPTSearchMode.STD on a fresh instance, or the value stored by the last call to
     * setPt, null included.
     */
    public HCIPTSearchMode getPt() {
        return pt;
    }

    public List<HCIReconstruction> getReconL() {
        return reconL;
    }

    public Boolean getRetFrwd() {
        return retFrwd;
    }

    @Nullable
    public HCISearchOnTripMode getSotMode() {
        return sotMode;
    }

    public Integer getSupplChgTime() {
        return supplChgTime;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    @Nullable
    public HCITariffRequest getTrfReq() {
        return trfReq;
    }

    public Boolean getUshrp() {
        return ushrp;
    }

    public List<HCIViaLocation> getViaLocL() {
        return viaLocL;
    }

    /**
     * Stores the caller's list reference itself. Later changes to that list show up in this
     * request, and the default empty list is dropped.
     */
    public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL) {
        this.antiViaLocL = antiViaLocL;
    }

    public void setArrLocL(List<HCILocation> arrLocL) {
        this.arrLocL = arrLocL;
    }

    public void setBfAndroidEnd(String bfAndroidEnd) {
        this.bfAndroidEnd = bfAndroidEnd;
    }

    public void setBfAndroidStart(String bfAndroidStart) {
        this.bfAndroidStart = bfAndroidStart;
    }

    public void setBfIOSEnd(String bfIOSEnd) {
        this.bfIOSEnd = bfIOSEnd;
    }

    public void setBfIOSStart(String bfIOSStart) {
        this.bfIOSStart = bfIOSStart;
    }

    /**
     * Accepts null and overwrites the 720 set at construction.
     */
    public void setCMZE(Integer cMZE) {
        this.cMZE = cMZE;
    }

    public void setCTFS(Integer cTFS) {
        this.cTFS = cTFS;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * depLocL shares the HCILocation element type with arrLocL and prefLocL, so passing the wrong
     * one of the three lists is not caught at compile time.
     */
    public void setDepLocL(List<HCILocation> depLocL) {
        this.depLocL = depLocL;
    }

    public void setEcoParams(HCIEcoParams ecoParams) {
        this.ecoParams = ecoParams;
    }

    public void setEconomic(Boolean economic) {
        this.economic = economic;
    }

    public void setExtChgTime(Integer extChgTime) {
        this.extChgTime = extChgTime;
    }

    public void setGetAltCoordinates(Boolean getAltCoordinates) {
        this.getAltCoordinates = getAltCoordinates;
    }

    public void setGetAnnotations(Boolean getAnnotations) {
        this.getAnnotations = getAnnotations;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }

    public void setGetEcoCmp(Boolean getEcoCmp) {
        this.getEcoCmp = getEcoCmp;
    }

    public void setGetIST(Boolean getIST) {
        this.getIST = getIST;
    }

    public void setGetIV(Boolean getIV) {
        this.getIV = getIV;
    }

    public void setGetLastPass(Boolean getLastPass) {
        this.getLastPass = getLastPass;
    }

    public void setGetPT(Boolean getPT) {
        this.getPT = getPT;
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

    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }

    public void setGetTrainComposition(Boolean getTrainComposition) {
        this.getTrainComposition = getTrainComposition;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
        this.gisFltrL = gisFltrL;
    }

    public void setGisLocL(List<HCIGisLocation> gisLocL) {
        this.gisLocL = gisLocL;
    }

    public void setGisPrefLocL(List<HCIGisPreferredLocation> gisPrefLocL) {
        this.gisPrefLocL = gisPrefLocL;
    }

    public void setIndoor(Boolean indoor) {
        this.indoor = indoor;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLiveSearch(Boolean liveSearch) {
        this.liveSearch = liveSearch;
    }

    public void setLocData(HCILocationData locData) {
        this.locData = locData;
    }

    public void setMaxChg(Integer maxChg) {
        this.maxChg = maxChg;
    }

    public void setMaxChgTime(Integer maxChgTime) {
        this.maxChgTime = maxChgTime;
    }

    public void setMinChgTime(Integer minChgTime) {
        this.minChgTime = minChgTime;
    }

    public void setOutFrwd(Boolean outFrwd) {
        this.outFrwd = outFrwd;
    }

    public void setPolySplitting(Boolean polySplitting) {
        this.polySplitting = polySplitting;
    }

    public void setPrefLocL(List<HCILocation> prefLocL) {
        this.prefLocL = prefLocL;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    /**
     * Replaces the STD default; passing null leaves pt null.
     */
    public void setPt(HCIPTSearchMode pt) {
        this.pt = pt;
    }

    public void setReconL(List<HCIReconstruction> reconL) {
        this.reconL = reconL;
    }

    public void setRetFrwd(Boolean retFrwd) {
        this.retFrwd = retFrwd;
    }

    public void setSotMode(HCISearchOnTripMode sotMode) {
        this.sotMode = sotMode;
    }

    /**
     * Overwrites the -1 default with any Integer, null included, with no range check.
     */
    public void setSupplChgTime(Integer supplChgTime) {
        this.supplChgTime = supplChgTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrfReq(HCITariffRequest trfReq) {
        this.trfReq = trfReq;
    }

    public void setUshrp(Boolean ushrp) {
        this.ushrp = ushrp;
    }

    /**
     * Like the other list setters, this stores the given reference rather than copying into the
     * existing list.
     */
    public void setViaLocL(List<HCIViaLocation> viaLocL) {
        this.viaLocL = viaLocL;
    }
}
