package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import d.a.x.c0.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * One score shared by several connections; conRefL lists the connection numbers that carry the
 * same score data.
 */
public class HCIConnectionScore {

    /**
     * Liste von Verbindungsnummern mit gleichen Score-Daten
     *
     */
    @Element
    public List<Integer> conRefL = new ArrayList<Integer>();

    /**
     * zulaessig zum Sortieren/Filtern
     *
     */
    @Element
    public Long score;

    /**
     * zur Anzeige
     *
     */
    @Element
    public String scoreS;

    /**
     * Liste von Verbindungsnummern mit gleichen Score-Daten
     *
     */
    public List<Integer> getConRefL() {
        // Returns the list itself, not a copy, so edits through it change this object.
        return conRefL;
    }

    /**
     * zulaessig zum Sortieren/Filtern
     *
     */
    public Long getScore() {
        // The value for sorting and filtering, while scoreS is only for display. Both stay null
        // until set.
        return score;
    }

    /**
     * zur Anzeige
     *
     */
    public String getScoreS() {
        return scoreS;
    }

    /**
     * Liste von Verbindungsnummern mit gleichen Score-Daten
     *
     */
    public void setConRefL(@NonNull List<Integer> value) {
        this.conRefL = value;
    }

    /**
     * zulaessig zum Sortieren/Filtern
     *
     */
    public void setScore(@NonNull Long value) {
        this.score = value;
    }

    /**
     * zur Anzeige
     *
     */
    public void setScoreS(@NonNull String value) {
        this.scoreS = value;
    }

}
