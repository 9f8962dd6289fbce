/*
 * Describes one group of scored connections as a tree: each group carries its scorings, messages
 * and requests in lists and its child groups in subL, whose elements are again
 * HCIConnectionScoreGroup. All list fields start as empty ArrayLists, scrollable starts as false,
 * and the other fields start as null. Getters return the stored list itself, so a caller's edits
 * change this object, and setters swap in the given reference.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Element;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScoreGroup {

    /**
     * Schalter
     *
     */
    @Element
    public Integer bitmask;

    /**
     * Each entry is an HCIConnectionScoring, which lists the scores for one
     * HCIConnectionScoringType.
     */
    @Element
    public List<HCIConnectionScoring> conScoringL = new ArrayList<HCIConnectionScoring>();

    /**
     * ID des Listeneintrags
     *
     */
    @Element
    public String grpid;

    /**
     * Icon-Index
     *
     */
    @Element
    public Integer icoX;

    @Element
    public HCIConnectionScoringType initScoringType;

    /**
     * Informationsmeldungen
     *
     */
    @Element
    public List<HCIMessage> msgL = new ArrayList<HCIMessage>();

    /**
     * Name der Score-Gruppe
     *
     */
    @Element
    public String name;

    @Element
    public List<HCIConnectionGroupRequest> requests = new ArrayList<HCIConnectionGroupRequest>();

    /**
     * Untergruppen
     *
     */
    @Element
    public List<HCIConnectionScoreGroup> subL = new ArrayList<HCIConnectionScoreGroup>();

    /**
     * Scrollen moeglich
     *
     */
    @DefaultValue("false")
    @Element
    public Boolean scrollable = false;

    /**
     * Schalter
     *
     */
    @Nullable
    public Integer getBitmask() {
        // Null when no value was ever set, hence @Nullable; callers must check it before unboxing
        // to int.
        return bitmask;
    }

    public List<HCIConnectionScoring> getConScoringL() {
        return conScoringL;
    }

    /**
     * ID des Listeneintrags
     *
     */
    public String getGrpid() {
        return grpid;
    }

    /**
     * Icon-Index
     *
     */
    @Nullable
    public Integer getIcoX() {
        return icoX;
    }

    public HCIConnectionScoringType getInitScoringType() {
        return initScoringType;
    }

    /**
     * Informationsmeldungen
     *
     */
    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    /**
     * Name der Score-Gruppe
     *
     */
    @Nullable
    public String getName() {
        return name;
    }

    public List<HCIConnectionGroupRequest> getRequests() {
        return requests;
    }

    /**
     * Scrollen moeglich
     *
     */
    public Boolean getScrollable() {
        // Starts as false, but setScrollable accepts null, after which this returns null.
        return scrollable;
    }

    /**
     * Untergruppen
     *
     */
    public List<HCIConnectionScoreGroup> getSubL() {
        // An empty list marks a leaf; walking the whole tree means recursing through each child's
        // getSubL.
        return subL;
    }

    /**
     * Schalter
     *
     */
    public void setBitmask(Integer value) {
        this.bitmask = value;
    }

    public void setConScoringL(@NonNull List<HCIConnectionScoring> value) {
        this.conScoringL = value;
    }

    /**
     * ID des Listeneintrags
     *
     */
    public void setGrpid(@NonNull String value) {
        this.grpid = value;
    }

    /**
     * Icon-Index
     *
     */
    public void setIcoX(Integer value) {
        this.icoX = value;
    }

    public void setInitScoringType(@NonNull HCIConnectionScoringType value) {
        this.initScoringType = value;
    }

    /**
     * Informationsmeldungen
     *
     */
    public void setMsgL(List<HCIMessage> value) {
        // Passing null replaces the empty list with null, so later getMsgL callers see null
        // instead of an empty list.
        this.msgL = value;
    }

    /**
     * Name der Score-Gruppe
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    public void setRequests(List<HCIConnectionGroupRequest> value) {
        this.requests = value;
    }

    /**
     * Scrollen moeglich
     *
     */
    public void setScrollable(Boolean value) {
        this.scrollable = value;
    }

    /**
     * Untergruppen
     *
     */
    public void setSubL(List<HCIConnectionScoreGroup> value) {
        this.subL = value;
    }

}
