/*
 * Holds the parameters of a reconstruction request as public fields, each marked @HciField, with a
 * getter and setter pair for every field. Most fields are Boolean flags whose initializer equals
 * their @DefaultValue string, so a fresh instance already holds the declared defaults. Seven
 * fields also carry @SupportedVersions. Six of them share one seventeen-entry list and getRouteXml
 * has its own single entry. Object and String fields without initializers stay null until set, and
 * their getters are marked @Nullable. Callers may write fields directly or use the accessors,
 * since both reach the same storage.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.HciField;
import d.a.x.c0.SupportedVersions;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_Reconstruction extends HCIServiceRequest {

    @HciField()
    public HCIReconstructionSettings reconSettings;

    @HciField()
    public String storageId;

    @SupportedVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @HciField()
    public String bfAndroidEnd;

    @SupportedVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @HciField()
    public String bfAndroidStart;

    @SupportedVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @HciField()
    public String bfIOSEnd;

    @SupportedVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @HciField()
    public String bfIOSStart;

    @SupportedVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @DefaultValue("0")
    @HciField()
    public Integer cTFS = 0;

    @SupportedVersions({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    @DefaultValue("720")
    @HciField()
    public Integer cMZE = 720;

    @DefaultValue("false")
    @HciField()
    public Boolean polySplitting = false;

    @DefaultValue("false")
    @HciField()
    public Boolean getLastPass = false;


    @DefaultValue("true")
    @HciField()
    public Boolean getTariff = true;

    @SupportedVersions("DYNAMO.1")
    @DefaultValue("false")
    @HciField()
    public Boolean getRouteXml = false;

    @DefaultValue("true")
    @HciField()
    public Boolean getTrafficMsg = true;

    @DefaultValue("false")
    @HciField()
    public Boolean getEcoCmp = false;

    @DefaultValue("false")
    @HciField()
    public Boolean getEco = false;

    /**
     * Has no initializer, so it stays null until set, as do trfReq, program, storageId and
     * reconSettings.
     */
    @HciField()
    public HCIEcoParams ecoParams;

    @DefaultValue("false")
    @HciField()
    public Boolean getSimpleTrainComposition = false;

    @DefaultValue("false")
    @HciField()
    public Boolean getTrainComposition = false;

    @DefaultValue("false")
    @HciField()
    public Boolean getAltCoordinates = false;

    @DefaultValue("false")
    @HciField()
    public Boolean getAnnotations = false;

    @DefaultValue("false")
    @HciField()
    public Boolean getPolyline = false;

    @DefaultValue("false")
    @HciField()
    public Boolean getIST = false;

    @DefaultValue("false")
    @HciField()
    public Boolean getPasslist = false;

    @HciField()
    public HCITariffRequest trfReq;

    /**
     * Both reconstruction lists start empty and are separate objects, so entries added to
     * outReconL never appear in retReconL.
     */
    @HciField()
    public List<HCIReconstruction> outReconL = new ArrayList<HCIReconstruction>();

    @HciField()
    public List<HCIReconstruction> retReconL = new ArrayList<HCIReconstruction>();

    @HciField()
    public String program;

    @Nullable
    public String getBfAndroidEnd() {
        return bfAndroidEnd;
    }

    public void setBfAndroidEnd(String bfAndroidEnd) {
        this.bfAndroidEnd = bfAndroidEnd;
    }

    @Nullable
    public String getBfAndroidStart() {
        return bfAndroidStart;
    }

    public void setBfAndroidStart(String bfAndroidStart) {
        this.bfAndroidStart = bfAndroidStart;
    }

    @Nullable
    public String getBfIOSEnd() {
        return bfIOSEnd;
    }

    public void setBfIOSEnd(String bfIOSEnd) {
        this.bfIOSEnd = bfIOSEnd;
    }

    @Nullable
    public String getBfIOSStart() {
        return bfIOSStart;
    }

    public void setBfIOSStart(String bfIOSStart) {
        this.bfIOSStart = bfIOSStart;
    }

    /**
     * Accessor names upper-case the first letter of the field name, so cMZE gives getCMZE and cTFS
     * gives getCTFS.
     */
    public Integer getCMZE() {
        return cMZE;
    }

    public void setCMZE(Integer cMZE) {
        this.cMZE = cMZE;
    }

    public Integer getCTFS() {
        return cTFS;
    }

    public void setCTFS(Integer cTFS) {
        this.cTFS = cTFS;
    }

    @Nullable
    public HCIEcoParams getEcoParams() {
        return ecoParams;
    }

    public void setEcoParams(HCIEcoParams ecoParams) {
        this.ecoParams = ecoParams;
    }

    /**
     * The flag fields already begin with get, so bean-style accessors double the prefix, as in
     * getGetAltCoordinates and setGetAltCoordinates.
     */
    public Boolean getGetAltCoordinates() {
        return getAltCoordinates;
    }

    /**
     * Takes the Boolean wrapper type, so a null argument is stored as given and replaces the false
     * default.
     */
    public void setGetAltCoordinates(Boolean getAltCoordinates) {
        this.getAltCoordinates = getAltCoordinates;
    }

    public Boolean getGetAnnotations() {
        return getAnnotations;
    }

    public void setGetAnnotations(Boolean getAnnotations) {
        this.getAnnotations = getAnnotations;
    }

    public Boolean getGetEco() {
        return getEco;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }

    public Boolean getGetEcoCmp() {
        return getEcoCmp;
    }

    public void setGetEcoCmp(Boolean getEcoCmp) {
        this.getEcoCmp = getEcoCmp;
    }

    public Boolean getGetIST() {
        return getIST;
    }

    public void setGetIST(Boolean getIST) {
        this.getIST = getIST;
    }

    public Boolean getGetLastPass() {
        return getLastPass;
    }

    public void setGetLastPass(Boolean getLastPass) {
        this.getLastPass = getLastPass;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public Boolean getGetRouteXml() {
        return getRouteXml;
    }

    public void setGetRouteXml(Boolean getRouteXml) {
        this.getRouteXml = getRouteXml;
    }

    public Boolean getGetSimpleTrainComposition() {
        return getSimpleTrainComposition;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }

    public Boolean getGetTariff() {
        return getTariff;
    }

    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }

    public Boolean getGetTrafficMsg() {
        return getTrafficMsg;
    }

    public void setGetTrafficMsg(Boolean getTrafficMsg) {
        this.getTrafficMsg = getTrafficMsg;
    }

    public Boolean getGetTrainComposition() {
        return getTrainComposition;
    }

    public void setGetTrainComposition(Boolean getTrainComposition) {
        this.getTrainComposition = getTrainComposition;
    }

    public List<HCIReconstruction> getOutReconL() {
        return outReconL;
    }

    /**
     * Keeps the caller's list object itself, so later edits to it show through getOutReconL, and
     * setRetReconL behaves the same way.
     */
    public void setOutReconL(List<HCIReconstruction> outReconL) {
        this.outReconL = outReconL;
    }

    public Boolean getPolySplitting() {
        return polySplitting;
    }

    public void setPolySplitting(Boolean polySplitting) {
        this.polySplitting = polySplitting;
    }

    @Nullable
    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public List<HCIReconstruction> getRetReconL() {
        return retReconL;
    }

    public void setRetReconL(List<HCIReconstruction> retReconL) {
        this.retReconL = retReconL;
    }

    @Nullable
    public HCIReconstructionSettings getReconSettings() {
        return reconSettings;
    }

    public void setReconSettings(HCIReconstructionSettings reconSettings) {
        this.reconSettings = reconSettings;
    }

    @Nullable
    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    @Nullable
    public HCITariffRequest getTrfReq() {
        return trfReq;
    }

    /**
     * Stores the tariff request as given, and nothing here ties it to the getTariff flag, which
     * must be set on its own.
     */
    public void setTrfReq(HCITariffRequest trfReq) {
        this.trfReq = trfReq;
    }
}
