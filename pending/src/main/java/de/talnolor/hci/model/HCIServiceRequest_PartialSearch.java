/*
 * Holds the many parameters of a partial search request as public serialized fields with getters
 * and setters that only read or assign them. The constructor gives each field that has a
 * @DefaultValue the same value in code. It also creates each of the nine list fields as an empty
 * ArrayList, so a fresh instance has no null lists. Eight reference fields get no value there: the
 * four bf strings, ecoParams, program, psCtx and trfReq. They stay null until their setters run.
 * Nothing in the class validates values or links one field to another.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.SerializedField;
import d.a.x.c0.Versions;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_PartialSearch extends HCIServiceRequest
{
    @SerializedField
    public List<HCIAntiViaLocation> antiViaLocL;
    
    @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @SerializedField
    public String bfAndroidEnd;
    
    @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @SerializedField
    public String bfAndroidStart;
    
    @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @SerializedField
    public String bfIOSEnd;
    
    @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @SerializedField
    public String bfIOSStart;
    
    /**
     * The constructor assigns the same 720. Nothing in this class reads the annotation, so change
     * both together, or a new instance will disagree with the declared default.
     */
    @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @DefaultValue("720")
    @SerializedField
    public Integer cMZE;
    
    @Versions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @DefaultValue("0")
    @SerializedField
    public Integer cTFS;
    
    @SerializedField
    public HCIEcoParams ecoParams;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean economic;
    
    @DefaultValue("0")
    @SerializedField
    public Integer extChgTime;
    
    /**
     * gisFltrL, gisLocL and gisPrefLocL hold three different element types, and the constructor
     * creates each of them empty.
     */
    @SerializedField
    public List<HCIGisFilter> gisFltrL;
    
    @SerializedField
    public List<HCIGisLocation> gisLocL;
    
    @SerializedField
    public List<HCIGisPreferredLocation> gisPrefLocL;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getAltCoordinates;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getAnnotations;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getEco;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getEcoCmp;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getIST;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getLastPass;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getPasslist;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getPolyline;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getSimpleTrainComposition;
    
    /**
     * This is the only Boolean here whose default is true; every other flag defaults to false. A
     * new request therefore reports getGetTariff() as true and the rest as false.
     */
    @DefaultValue("true")
    @SerializedField
    public Boolean getTariff;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean getTrainComposition;
    
    @SerializedField
    public List<HCIJourneyFilter> jnyFltrL;
    
    @DefaultValue("1000")
    @SerializedField
    public Integer maxChg;
    
    /**
     * maxChgTime, minChgTime, psSupplChgTime and supplChgTime all start at -1 rather than null,
     * while extChgTime starts at 0. Code that asks whether a caller set one of them must compare
     * against these numbers.
     */
    @DefaultValue("-1")
    @SerializedField
    public Integer maxChgTime;
    
    @DefaultValue("-1")
    @SerializedField
    public Integer minChgTime;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean polySplitting;

    /**
     * prefLocL holds HCILocation elements, while gisPrefLocL holds HCIGisPreferredLocation
     * elements. The two are separate lists.
     */
    @SerializedField
    public List<HCILocation> prefLocL;

    @SerializedField
    public String program;

    @SerializedField
    public String psCtx;

    /**
     * psOutReconL and psRetReconL share the element type HCIReconstruction but are separate lists,
     * and each is created empty.
     */
    @SerializedField
    public List<HCIReconstruction> psOutReconL;

    @SerializedField
    public List<HCIReconstruction> psRetReconL;

    @DefaultValue("-1")
    @SerializedField
    public Integer psSupplChgTime;

    @DefaultValue("-1")
    @SerializedField
    public Integer supplChgTime;
    
    @SerializedField
    public HCITariffRequest trfReq;
    
    @DefaultValue("false")
    @SerializedField
    public Boolean ushrp;
    
    @SerializedField
    public List<HCIViaLocation> viaLocL;

    public HCIServiceRequest_PartialSearch()
    {
        // The base constructor runs before any default below is assigned.
        super();
        antiViaLocL = new ArrayList<HCIAntiViaLocation>();
        cMZE = 720;
        cTFS = 0;
        economic = false;
        extChgTime = 0;
        gisFltrL = new ArrayList<HCIGisFilter>();
        gisLocL = new ArrayList<HCIGisLocation>();
        gisPrefLocL = new ArrayList<HCIGisPreferredLocation>();
        getAltCoordinates = false;
        getAnnotations = false;
        getEco = false;
        getEcoCmp = false;
        getIST = false;
        getLastPass = false;
        getPasslist = false;
        getPolyline = false;
        getSimpleTrainComposition = false;
        getTariff = true;
        getTrainComposition = false;
        jnyFltrL = new ArrayList<HCIJourneyFilter>();
        maxChg = 1000;
        maxChgTime = -1;
        minChgTime = -1;
        polySplitting = false;
        prefLocL = new ArrayList<HCILocation>();
        psOutReconL = new ArrayList<HCIReconstruction>();
        psRetReconL = new ArrayList<HCIReconstruction>();
        psSupplChgTime = -1;
        supplChgTime = -1;
        ushrp = false;
        viaLocL = new ArrayList<HCIViaLocation>();
    }
    
    /**
     * This returns the live list rather than a copy, as every list getter here does, so adding to
     * it changes the request directly.
     */
    public List<HCIAntiViaLocation> getAntiViaLocL()
    {
        return this.antiViaLocL;
    }

    @Nullable
    public String getBfAndroidEnd()
    {
        return this.bfAndroidEnd;
    }

    @Nullable
    public String getBfAndroidStart()
    {
        return this.bfAndroidStart;
    }

    @Nullable
    public String getBfIOSEnd()
    {
        return this.bfIOSEnd;
    }

    @Nullable
    public String getBfIOSStart()
    {
        return this.bfIOSStart;
    }

    public Integer getCMZE()
    {
        return this.cMZE;
    }

    public Integer getCTFS()
    {
        return this.cTFS;
    }

    @Nullable
    public HCIEcoParams getEcoParams()
    {
        return this.ecoParams;
    }

    public Boolean getEconomic()
    {
        return this.economic;
    }

    public Integer getExtChgTime()
    {
        return this.extChgTime;
    }

    public List<HCIGisFilter> getGisFltrL()
    {
        return this.gisFltrL;
    }

    public List<HCIGisLocation> getGisLocL()
    {
        return this.gisLocL;
    }

    public List<HCIGisPreferredLocation> getGisPrefLocL()
    {
        return this.gisPrefLocL;
    }

    public Boolean getGetAltCoordinates()
    {
        return this.getAltCoordinates;
    }

    public Boolean getGetAnnotations()
    {
        return this.getAnnotations;
    }

    public Boolean getGetEco()
    {
        return this.getEco;
    }

    public Boolean getGetEcoCmp()
    {
        return this.getEcoCmp;
    }

    public Boolean getGetIST()
    {
        return this.getIST;
    }

    public Boolean getGetLastPass()
    {
        return this.getLastPass;
    }

    public Boolean getGetPasslist()
    {
        return this.getPasslist;
    }

    public Boolean getGetPolyline()
    {
        return this.getPolyline;
    }

    public Boolean getGetSimpleTrainComposition()
    {
        return this.getSimpleTrainComposition;
    }

    public Boolean getGetTariff()
    {
        return this.getTariff;
    }

    public Boolean getGetTrainComposition()
    {
        return this.getTrainComposition;
    }

    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return this.jnyFltrL;
    }

    public Integer getMaxChg()
    {
        return this.maxChg;
    }

    public Integer getMaxChgTime()
    {
        return this.maxChgTime;
    }

    public Integer getMinChgTime()
    {
        return this.minChgTime;
    }

    public Boolean getPolySplitting()
    {
        return this.polySplitting;
    }

    public List<HCILocation> getPrefLocL()
    {
        return this.prefLocL;
    }

    @Nullable
    public String getProgram()
    {
        return this.program;
    }

    /**
     * This returns null on any instance where setPsCtx has not yet been called.
     */
    public String getPsCtx()
    {
        return this.psCtx;
    }

    public List<HCIReconstruction> getPsOutReconL()
    {
        return this.psOutReconL;
    }

    public List<HCIReconstruction> getPsRetReconL()
    {
        return this.psRetReconL;
    }

    public Integer getPsSupplChgTime()
    {
        return this.psSupplChgTime;
    }

    public Integer getSupplChgTime()
    {
        return this.supplChgTime;
    }

    @Nullable
    public HCITariffRequest getTrfReq()
    {
        return this.trfReq;
    }

    public Boolean getUshrp()
    {
        return this.ushrp;
    }

    public List<HCIViaLocation> getViaLocL()
    {
        return this.viaLocL;
    }

    /**
     * Like every list setter here, this stores the caller's reference. Later edits to that list
     * appear in the request, and null replaces the empty default so the getter then returns null.
     */
    public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL)
    {
        this.antiViaLocL = antiViaLocL;
    }

    public void setBfAndroidEnd(String bfAndroidEnd)
    {
        this.bfAndroidEnd = bfAndroidEnd;
    }

    public void setBfAndroidStart(String bfAndroidStart)
    {
        this.bfAndroidStart = bfAndroidStart;
    }

    public void setBfIOSEnd(String bfIOSEnd)
    {
        this.bfIOSEnd = bfIOSEnd;
    }

    public void setBfIOSStart(String bfIOSStart)
    {
        this.bfIOSStart = bfIOSStart;
    }

    /**
     * This accepts null. After setCMZE(null), getCMZE() returns null and assigning it to an int
     * throws NullPointerException, whereas a fresh instance returns 720.
     */
    public void setCMZE(Integer cMZE)
    {
        this.cMZE = cMZE;
    }

    public void setCTFS(Integer cTFS)
    {
        this.cTFS = cTFS;
    }

    public void setEcoParams(HCIEcoParams ecoParams)
    {
        this.ecoParams = ecoParams;
    }

    public void setEconomic(Boolean economic)
    {
        this.economic = economic;
    }

    public void setExtChgTime(Integer extChgTime)
    {
        this.extChgTime = extChgTime;
    }

    public void setGetAltCoordinates(Boolean getAltCoordinates)
    {
        this.getAltCoordinates = getAltCoordinates;
    }

    public void setGetAnnotations(Boolean getAnnotations)
    {
        this.getAnnotations = getAnnotations;
    }

    public void setGetEco(Boolean getEco)
    {
        this.getEco = getEco;
    }

    public void setGetEcoCmp(Boolean getEcoCmp)
    {
        this.getEcoCmp = getEcoCmp;
    }

    public void setGetIST(Boolean getIST)
    {
        this.getIST = getIST;
    }

    public void setGetLastPass(Boolean getLastPass)
    {
        this.getLastPass = getLastPass;
    }

    public void setGetPasslist(Boolean getPasslist)
    {
        this.getPasslist = getPasslist;
    }

    public void setGetPolyline(Boolean getPolyline)
    {
        this.getPolyline = getPolyline;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition)
    {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }

    /**
     * Passing false clears the one flag that starts true. Passing null makes getGetTariff() return
     * null rather than either Boolean value.
     */
    public void setGetTariff(Boolean getTariff)
    {
        this.getTariff = getTariff;
    }

    public void setGetTrainComposition(Boolean getTrainComposition)
    {
        this.getTrainComposition = getTrainComposition;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL)
    {
        this.gisFltrL = gisFltrL;
    }

    public void setGisLocL(List<HCIGisLocation> gisLocL)
    {
        this.gisLocL = gisLocL;
    }

    public void setGisPrefLocL(List<HCIGisPreferredLocation> gisPrefLocL)
    {
        this.gisPrefLocL = gisPrefLocL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * For example, a fresh instance returns 1000 from getMaxChg(), and setMaxChg(2) makes it
     * return 2; no range check applies.
     */
    public void setMaxChg(Integer maxChg)
    {
        this.maxChg = maxChg;
    }

    public void setMaxChgTime(Integer maxChgTime)
    {
        this.maxChgTime = maxChgTime;
    }

    public void setMinChgTime(Integer minChgTime)
    {
        this.minChgTime = minChgTime;
    }

    public void setPolySplitting(Boolean polySplitting)
    {
        this.polySplitting = polySplitting;
    }

    public void setPrefLocL(List<HCILocation> prefLocL)
    {
        this.prefLocL = prefLocL;
    }

    public void setProgram(String program)
    {
        this.program = program;
    }

    public void setPsCtx(@NonNull String psCtx)
    {
        this.psCtx = psCtx;
    }

    public void setPsOutReconL(List<HCIReconstruction> psOutReconL)
    {
        this.psOutReconL = psOutReconL;
    }

    public void setPsRetReconL(List<HCIReconstruction> psRetReconL)
    {
        this.psRetReconL = psRetReconL;
    }

    public void setPsSupplChgTime(Integer psSupplChgTime)
    {
        this.psSupplChgTime = psSupplChgTime;
    }

    public void setSupplChgTime(Integer supplChgTime)
    {
        this.supplChgTime = supplChgTime;
    }

    /**
     * trfReq has no default, so this setter is the only place in the class that gives it a value.
     */
    public void setTrfReq(HCITariffRequest trfReq)
    {
        this.trfReq = trfReq;
    }

    public void setUshrp(Boolean ushrp)
    {
        this.ushrp = ushrp;
    }

    public void setViaLocL(List<HCIViaLocation> viaLocL)
    {
        this.viaLocL = viaLocL;
    }
}
