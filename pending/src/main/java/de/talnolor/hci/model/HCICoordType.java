/*
 * Names four coordinate-type strings as enum constants and converts between those strings and the
 * constants through the constants map, fromValue and toString.
 */
package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCICoordType {

    @EnumValue("FLAT")
    FLAT("FLAT"),

    @EnumValue("HAFASGEO")
    HAFASGEO("HAFASGEO"),

    @EnumValue("PLANAR")
    PLANAR("PLANAR"),

    /**
     * WGS84
     *
     */
    @EnumValue("WGS84")
    WGS_84("WGS84");

    public final String value;

    public static Map<String, HCICoordType> constants = new HashMap<String, HCICoordType>();

    static {
        for (HCICoordType c : HCICoordType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCICoordType(String value) {
        this.value = value;
    }

    /**
     * Gives the string, not the constant name: WGS_84.toString() returns "WGS84", which is also
     * the only input fromValue maps to WGS_84; "WGS_84" throws IllegalArgumentException.
     */
    @Override
    public String toString() {
        return this.value;
    }

    public static HCICoordType fromValue(String value) {
        HCICoordType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
