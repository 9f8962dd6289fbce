package de.talnolor.hci.model;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Score groups with the options offered and the current selection. The variant decides whether one
 * group or several may be picked.
 */
public class HCIConnectionScoreGroupSettings {

    /**
     * Verbindungsgruppen
     *
     */
    @Element
    public List<HCIConnectionScoreGroup> conGrpL = new ArrayList<HCIConnectionScoreGroup>();

    /**
     * aktuelle Gruppenauswahl
     *
     */
    @Element
    public List<HCIConnectionScoreGroupSelection> selectL = new ArrayList<HCIConnectionScoreGroupSelection>();

    /**
     * Auswahlmoeglichkeit
     * <ul>
     *       <li>CHECKBOX: bits stehen fuer Ankreuzfelder; Auswahl von allen, wenige oder keine Gruppen moeglich</li>
     *       <li>RADIO: Es stehen Optionsknoepfe zur Verfuegung; Auswahl von einer Gruppe aus mehreren Gruppen moeglich</li>
     * </ul>
     *
     */
    @DefaultValue("RADIO")
    @Element
    public HCIConnectionScoreGroupSelectionVariant variant = HCIConnectionScoreGroupSelectionVariant.RADIO;

    /**
     * Verbindungsgruppen
     *
     */
    public List<HCIConnectionScoreGroup> getConGrpL() {
        // Returns the stored list itself, so changes through it change these settings.
        return conGrpL;
    }

    /**
     * aktuelle Gruppenauswahl
     *
     */
    public List<HCIConnectionScoreGroupSelection> getSelectL() {
        return selectL;
    }

    /**
     * Auswahlmoeglichkeit
     * <ul>
     *       <li>CHECKBOX: bits stehen fuer Ankreuzfelder; Auswahl von allen, wenige oder keine Gruppen moeglich</li>
     *       <li>RADIO: Es stehen Optionsknoepfe zur Verfuegung; Auswahl von einer Gruppe aus mehreren Gruppen moeglich</li>
     * </ul>
     *
     */
    public HCIConnectionScoreGroupSelectionVariant getVariant() {
        // RADIO unless set otherwise, matching the DefaultValue annotation on the field.
        return variant;
    }

    /**
     * Verbindungsgruppen
     *
     */
    public void setConGrpL(List<HCIConnectionScoreGroup> value) {
        this.conGrpL = value;
    }

    /**
     * aktuelle Gruppenauswahl
     *
     */
    public void setSelectL(List<HCIConnectionScoreGroupSelection> value) {
        this.selectL = value;
    }

    /**
     * Auswahlmoeglichkeit
     * <ul>
     *       <li>CHECKBOX: bits stehen fuer Ankreuzfelder; Auswahl von allen, wenige oder keine Gruppen moeglich</li>
     *       <li>RADIO: Es stehen Optionsknoepfe zur Verfuegung; Auswahl von einer Gruppe aus mehreren Gruppen moeglich</li>
     * </ul>
     *
     */
    public void setVariant(HCIConnectionScoreGroupSelectionVariant value) {
        // Accepts null, which drops the RADIO default.
        this.variant = value;
    }

}
