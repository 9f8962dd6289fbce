/*
 * Lists the methods a structural graph request can use, and JOURNEY_COURSE is the only one. The
 * static block maps its string to it, fromValue reads that map, and toString returns the string.
 */
package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * HCIStructGraphMethod
 *         Methods for structural graph request
 *         
 * 
 */
public enum HCIStructGraphMethod {

    /**
     * JOURNEY_COURSE
     * 
     */
    @EnumValue("JOURNEY_COURSE")
    JOURNEY_COURSE("JOURNEY_COURSE");
    public final String value;
    public static Map<String, HCIStructGraphMethod> constants = new HashMap<String, HCIStructGraphMethod>();

    static {
        for (HCIStructGraphMethod c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStructGraphMethod(String value) {
        this.value = value;
    }

    /**
     * Returns JOURNEY_COURSE only for exactly "JOURNEY_COURSE"; any other string, or null, throws
     * IllegalArgumentException.
     */
    public static HCIStructGraphMethod fromValue(String value) {
        HCIStructGraphMethod constant = constants.get(value);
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
