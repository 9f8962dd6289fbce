/*
 * Maps the station-board sort orders EVAID, PT and RT to their strings and back, through the
 * constants map filled in the static block, fromValue and toString.
 */
package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * HCIStationBoardSortType
 *             How the station board result is sorted
 *             
 * 
 */
public enum HCIStationBoardSortType {

    /**
     * EVAID
     * 
     */
    @EnumValue("EVAID")
    EVAID("EVAID"),

    /**
     * PT
     * 
     */
    @EnumValue("PT")
    PT("PT"),

    /**
     * RT
     * 
     */
    @EnumValue("RT")
    RT("RT");
    public final String value;
    public static Map<String, HCIStationBoardSortType> constants = new HashMap<String, HCIStationBoardSortType>();

    static {
        for (HCIStationBoardSortType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStationBoardSortType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive lookup: fromValue("RT") returns RT, and any string outside the three,
     * null included, throws IllegalArgumentException.
     */
    public static HCIStationBoardSortType fromValue(String value) {
        HCIStationBoardSortType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    /**
     * Returns the string, which equals name() for all three constants.
     */
    @Override
    public String toString() {
        return this.value;
    }

}
