/*
 * Converts the eight scoring-type strings into enum constants and back through the constants map,
 * fromValue and toString.
 */
package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionScoringType {

    /**
     * Ankunftszeit
     *
     */
    @EnumValue("AT")
    AT("AT"),

    @EnumValue("CF")
    CF("CF"),

    /**
     * Kosten
     *
     */
    @EnumValue("CO")
    CO("CO"),

    /**
     * CO2
     *
     */
    @EnumValue("CO2")
    CO_2("CO2"),

    @EnumValue("DT")
    DT("DT"),

    @EnumValue("PT")
    PT("PT"),

    /**
     * Reisedauer
     *
     */
    @EnumValue("TI")
    TI("TI"),

    /**
     * Umsteigeanzahl
     *
     */
    @EnumValue("UT")
    UT("UT");

    public final String value;

    public static Map<String, HCIConnectionScoringType> constants = new HashMap<String, HCIConnectionScoringType>();

    static {
        for (HCIConnectionScoringType c : HCIConnectionScoringType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConnectionScoringType(String value) {
        this.value = value;
    }

    /**
     * Returns value, not the constant name: CO_2.toString() gives "CO2", and fromValue("CO2")
     * returns CO_2 while fromValue("CO_2") throws IllegalArgumentException.
     */
    @Override
    public String toString() {
        return this.value;
    }

    /**
     * A string missing from constants, null included since HashMap.get(null) finds no entry here,
     * raises IllegalArgumentException carrying that string as its message.
     */
    public static HCIConnectionScoringType fromValue(String value) {
        HCIConnectionScoringType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
