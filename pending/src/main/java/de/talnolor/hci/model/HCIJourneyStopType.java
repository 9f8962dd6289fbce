/*
 * Enumerates four stop types, each keyed by a one-letter code equal to its own name, and maps
 * codes back to constants through a lookup table filled once when the enum class initializes.
 */
package de.talnolor.hci.model;

import d.a.x.c0.d_2;

import java.util.HashMap;
import java.util.Map;

/**
 * The stop type.
 */
public enum HCIJourneyStopType {

    @d_2("H")
    H("H"),
    @d_2("N")
    N("N"),
    @d_2("S")
    S("S"),
    @d_2("V")
    V("V");
    public final String value;
    public static Map<String, HCIJourneyStopType> constants = new HashMap<String, HCIJourneyStopType>();

    static {
        for (HCIJourneyStopType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyStopType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is case-sensitive: fromValue("V") returns V, while "v" or null throws
     * IllegalArgumentException.
     */
    public static HCIJourneyStopType fromValue(String value) {
        HCIJourneyStopType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
