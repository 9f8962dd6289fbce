/*
 * Turns the origin strings INITIAL, RETRY_DOUBLE_RADIUS, RETRY_SHARP and RETRY_UNSHARP into enum
 * constants and back: the constructor stores each string, the static block indexes all four
 * constants by it, and fromValue and toString convert in each direction.
 */
package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionOriginType {

    /**
     * Standardsuche
     *
     */
    @EnumValue("INITIAL")
    INITIAL("INITIAL"),

    @EnumValue("RETRY_DOUBLE_RADIUS")
    RETRY_DOUBLE_RADIUS("RETRY_DOUBLE_RADIUS"),

    @EnumValue("RETRY_SHARP")
    RETRY_SHARP("RETRY_SHARP"),

    @EnumValue("RETRY_UNSHARP")
    RETRY_UNSHARP("RETRY_UNSHARP");

    public final String value;

    public static Map<String, HCIConnectionOriginType> constants = new HashMap<String, HCIConnectionOriginType>();

    static {
        // Runs after all four constants are built; the constructor cannot fill the map itself,
        // because Java forbids an enum constructor from reading a non-constant static field such
        // as constants.
        for (HCIConnectionOriginType c : HCIConnectionOriginType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConnectionOriginType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIConnectionOriginType fromValue(String value) {
        HCIConnectionOriginType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
