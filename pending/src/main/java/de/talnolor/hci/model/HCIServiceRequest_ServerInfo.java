/*
 * Carries the flags and string lists of a ServerInfo service request as public @Serialized fields,
 * each with a getter and setter that read or replace it directly. Most fields are named with a
 * "get" prefix, so their accessors read getGetX and setGetX. The three lists start empty. The
 * constructor gives every field tagged @DefaultValue its annotated value. getInfotext, the one
 * field with neither, stays null until set.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Serialized;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_ServerInfo extends HCIServiceRequest {
    /**
     * getJnyAttributes, getProperties and getRealtimeSource each start as a separate empty
     * ArrayList; the getters hand back that same list object, not a copy.
     */
    @Serialized
    public List<String> getJnyAttributes = new ArrayList<>();
    @Serialized
    public List<String> getProperties = new ArrayList<>();
    @Serialized
    public List<String> getRealtimeSource = new ArrayList<>();

    /**
     * Boolean wrappers can be set to null; unboxing such a value throws NullPointerException.
     */
    @Serialized
    @DefaultValue(value = "false")
    public Boolean getConGroups;

    /**
     * getEncoding, getPlanrtTS, getServerDateTime and getTimeTablePeriod are the four flags that
     * default to true; the others start false.
     */
    @Serialized
    @DefaultValue(value = "true")
    public Boolean getEncoding;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getEuSpiritRegions;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getEventGroups;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getGroupLists;

    @Serialized
    public String getInfotext;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getMapLayerConfig;

    /**
     * The annotation names the default as the string "NONE", while the constructor assigns the
     * enum constant HCIGetOperatorInfo.NONE; a changed default must match a constant of that enum.
     */
    @Serialized
    @DefaultValue(value = "NONE")
    public HCIGetOperatorInfo getOperatorInfo;

    @Serialized
    @DefaultValue(value = "true")
    public Boolean getPlanrtTS;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getPoolInfo;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getRegions;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getReqParams;

    @Serialized
    @DefaultValue(value = "true")
    public Boolean getServerDateTime;

    @Serialized
    @DefaultValue(value = "true")
    public Boolean getTimeTablePeriod;

    @Serialized
    @DefaultValue(value = "false")
    public Boolean getVersionInfo;

    public HCIServiceRequest_ServerInfo() {
        this.getConGroups = false;
        this.getEncoding = true;
        this.getEuSpiritRegions = false;
        this.getEventGroups = false;
        this.getGroupLists = false;
        this.getMapLayerConfig = false;
        this.getOperatorInfo = HCIGetOperatorInfo.NONE;
        this.getPlanrtTS = true;
        this.getPoolInfo = false;
        this.getRegions = false;
        this.getReqParams = false;
        this.getServerDateTime = true;
        this.getTimeTablePeriod = true;
        this.getVersionInfo = false;
    }

    public Boolean getGetConGroups() {
        return getConGroups;
    }

    public Boolean getGetEncoding() {
        return getEncoding;
    }

    public Boolean getGetEuSpiritRegions() {
        return getEuSpiritRegions;
    }

    public Boolean getGetEventGroups() {
        return getEventGroups;
    }

    public Boolean getGetGroupLists() {
        return getGroupLists;
    }

    @Nullable
    public String getGetInfotext() {
        return getInfotext;
    }

    /**
     * Returns the live list, so adding to the result changes what this request holds.
     */
    public List<String> getGetJnyAttributes() {
        return getJnyAttributes;
    }

    public Boolean getGetMapLayerConfig() {
        return getMapLayerConfig;
    }

    /**
     * Returns NONE on a fresh instance, or whatever was last set, null included.
     */
    public HCIGetOperatorInfo getGetOperatorInfo() {
        return getOperatorInfo;
    }

    public Boolean getGetPlanrtTS() {
        return getPlanrtTS;
    }

    public Boolean getGetPoolInfo() {
        return getPoolInfo;
    }

    public List<String> getGetProperties() {
        return getProperties;
    }

    public List<String> getGetRealtimeSource() {
        return getRealtimeSource;
    }

    public Boolean getGetRegions() {
        return getRegions;
    }

    public Boolean getGetReqParams() {
        return getReqParams;
    }

    public Boolean getGetServerDateTime() {
        return getServerDateTime;
    }

    public Boolean getGetTimeTablePeriod() {
        return getTimeTablePeriod;
    }

    public Boolean getGetVersionInfo() {
        return getVersionInfo;
    }

    public void setGetConGroups(Boolean getConGroups) {
        this.getConGroups = getConGroups;
    }

    public void setGetEncoding(Boolean getEncoding) {
        this.getEncoding = getEncoding;
    }

    public void setGetEuSpiritRegions(Boolean getEuSpiritRegions) {
        this.getEuSpiritRegions = getEuSpiritRegions;
    }

    public void setGetEventGroups(Boolean getEventGroups) {
        this.getEventGroups = getEventGroups;
    }

    public void setGetGroupLists(Boolean getGroupLists) {
        this.getGroupLists = getGroupLists;
    }

    public void setGetInfotext(String getInfotext) {
        this.getInfotext = getInfotext;
    }

    /**
     * Replaces the list reference itself; passing null leaves the getter returning null.
     */
    public void setGetJnyAttributes(List<String> getJnyAttributes) {
        this.getJnyAttributes = getJnyAttributes;
    }

    public void setGetMapLayerConfig(Boolean getMapLayerConfig) {
        this.getMapLayerConfig = getMapLayerConfig;
    }

    public void setGetOperatorInfo(HCIGetOperatorInfo getOperatorInfo) {
        this.getOperatorInfo = getOperatorInfo;
    }

    public void setGetPlanrtTS(Boolean getPlanrtTS) {
        this.getPlanrtTS = getPlanrtTS;
    }

    public void setGetPoolInfo(Boolean getPoolInfo) {
        this.getPoolInfo = getPoolInfo;
    }

    public void setGetProperties(List<String> getProperties) {
        this.getProperties = getProperties;
    }

    public void setGetRealtimeSource(List<String> getRealtimeSource) {
        this.getRealtimeSource = getRealtimeSource;
    }

    public void setGetRegions(Boolean getRegions) {
        this.getRegions = getRegions;
    }

    public void setGetReqParams(Boolean getReqParams) {
        this.getReqParams = getReqParams;
    }

    public void setGetServerDateTime(Boolean getServerDateTime) {
        this.getServerDateTime = getServerDateTime;
    }

    public void setGetTimeTablePeriod(Boolean getTimeTablePeriod) {
        this.getTimeTablePeriod = getTimeTablePeriod;
    }

    public void setGetVersionInfo(Boolean getVersionInfo) {
        this.getVersionInfo = getVersionInfo;
    }
}
