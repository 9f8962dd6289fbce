/*
 * Holds one way of scoring connections: type names the kind of value, and conScoreL holds the
 * scores, each HCIConnectionScore grouping the connection numbers that share one score. name and
 * icoX are optional, and conScoreL starts as an empty ArrayList.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.Element;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScoring {

    /**
     * Verbindungsbewertung
     *
     */
    @Element
    public List<HCIConnectionScore> conScoreL = new ArrayList<HCIConnectionScore>();

    /**
     * Icon-Index
     *
     */
    @Element
    public Integer icoX;

    /**
     * Name
     *
     */
    @Element
    public String name;

    /**
     * Bedeutung der Werte
     *
     */
    @Element
    public HCIConnectionScoringType type;

    /**
     * Verbindungsbewertung
     *
     */
    public List<HCIConnectionScore> getConScoreL() {
        // Returns the stored list itself rather than a copy, so adding to it changes this scoring.
        return conScoreL;
    }

    /**
     * Icon-Index
     *
     */
    @Nullable
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * Name
     *
     */
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * Bedeutung der Werte
     *
     */
    public HCIConnectionScoringType getType() {
        return type;
    }

    /**
     * Verbindungsbewertung
     *
     */
    public void setConScoreL(List<HCIConnectionScore> value) {
        this.conScoreL = value;
    }

    /**
     * Icon-Index
     *
     */
    public void setIcoX(Integer value) {
        this.icoX = value;
    }

    /**
     * Name
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Bedeutung der Werte
     *
     */
    public void setType(@NonNull HCIConnectionScoringType value) {
        // Marked @NonNull, unlike setName and setIcoX; type has no default and stays null until
        // this is called.
        this.type = value;
    }

}
