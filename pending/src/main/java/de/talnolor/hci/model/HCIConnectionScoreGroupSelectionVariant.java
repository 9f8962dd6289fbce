package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * How score groups are picked: CHECKBOX allows any number, including none, and RADIO exactly one.
 * HCIConnectionScoreGroupSettings uses RADIO when none is given.
 */
public enum HCIConnectionScoreGroupSelectionVariant {

    /**
     * bits stehen fuer Ankreuzfelder; Auswahl von allen, wenige oder keine Gruppen moeglich
     *
     */
    @EnumValue("CHECKBOX")
    CHECKBOX("CHECKBOX"),

    /**
     * Es stehen Optionsknoepfe zur Verfuegung; Auswahl von einer Gruppe aus mehreren Gruppen moeglich
     *
     */
    @EnumValue("RADIO")
    RADIO("RADIO");
    public final String value;
    public static Map<String, HCIConnectionScoreGroupSelectionVariant> constants = new HashMap<String, HCIConnectionScoreGroupSelectionVariant>();

    static {
        for (HCIConnectionScoreGroupSelectionVariant c : HCIConnectionScoreGroupSelectionVariant.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConnectionScoreGroupSelectionVariant(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Unknown or null input throws IllegalArgumentException carrying the input.
     */
    public static HCIConnectionScoreGroupSelectionVariant fromValue(String value) {
        HCIConnectionScoreGroupSelectionVariant constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
