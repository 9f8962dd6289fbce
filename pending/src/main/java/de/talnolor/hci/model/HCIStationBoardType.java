package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * HCIStationBoardType
 *             Type of the station board
 *             
 * 
 */
public enum HCIStationBoardType {

    /**
     * Arrival board
     * 
     */
    @EnumValue("ARR")
    ARR("ARR"),

    /**
     * Arrival board including equivalents of the current station
     * 
     */
    @EnumValue("ARR_EQUIVS")
    ARR_EQUIVS("ARR_EQUIVS"),

    /**
     * Arrival board of the mast the current station belongs to
     * 
     */
    @EnumValue("ARR_MAST")
    ARR_MAST("ARR_MAST"),

    /**
     * Arrival board of the current station
     * 
     */
    @EnumValue("ARR_STATION")
    ARR_STATION("ARR_STATION"),

    /**
     * Departure board
     * 
     */
    @EnumValue("DEP")
    DEP("DEP"),

    /**
     * Departure board including equivalents of the current station
     * 
     */
    @EnumValue("DEP_EQUIVS")
    DEP_EQUIVS("DEP_EQUIVS"),

    /**
     * Departure board of the mast the current station belongs to
     * 
     */
    @EnumValue("DEP_MAST")
    DEP_MAST("DEP_MAST"),

    /**
     * Departure board of the current station
     * 
     */
    @EnumValue("DEP_STATION")
    DEP_STATION("DEP_STATION");
    public final String value;
    public static Map<String, HCIStationBoardType> constants = new HashMap<String, HCIStationBoardType>();

    static {
        // Runs after all eight constants are built. Each key equals the constant name.
        for (HCIStationBoardType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStationBoardType(String value) {
        this.value = value;
    }

    /**
     * Exact-match lookup: "DEP_MAST" resolves, but "dep" or "DEP_mast" throws
     * IllegalArgumentException, and so does null. Lookup does not fall back from a suffixed value
     * such as "ARR_EQUIVS" to plain "ARR"; each is a separate constant.
     */
    public static HCIStationBoardType fromValue(String value) {
        HCIStationBoardType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        // Returns the wire string, so a value read by fromValue writes back unchanged.
        return this.value;
    }

}
