/*
 * Maps each station-board grouping mode to its string and back. The static block fills the
 * constants map, fromValue reads it and toString returns the string, which for each constant
 * equals its name.
 */
package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * HCIStationBoardGroupMode
 *             Grouping mode of the station board
 *             
 * 
 */
public enum HCIStationBoardGroupMode {

    /**
     * NONE
     * 
     */
    @EnumValue("NONE")
    NONE("NONE"),

    /**
     * PLTF
     * 
     */
    @EnumValue("PLTF")
    PLTF("PLTF"),

    /**
     * PROD
     * 
     */
    @EnumValue("PROD")
    PROD("PROD"),

    /**
     * STOP
     * 
     */
    @EnumValue("STOP")
    STOP("STOP"),

    /**
     * TIME
     * 
     */
    @EnumValue("TIME")
    TIME("TIME");
    public final String value;
    public static Map<String, HCIStationBoardGroupMode> constants = new HashMap<String, HCIStationBoardGroupMode>();

    static {
        // Runs once when the enum class is initialised, after all five constants exist.
        for (HCIStationBoardGroupMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStationBoardGroupMode(String value) {
        this.value = value;
    }

    /**
     * fromValue("PLTF") returns PLTF; a string with no entry, such as "pltf" or null, throws
     * IllegalArgumentException carrying that string.
     */
    public static HCIStationBoardGroupMode fromValue(String value) {
        HCIStationBoardGroupMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
