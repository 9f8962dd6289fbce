package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * HCISubGroupSelectionMode
 *             Select a subgroup completely (MANUAL) or as much as possible (SYSTEM) so that the remaining part could be optimized.
 *             or Optimize the entire group (UNDEF) 
 *             
 * 
 */
public enum HCISubGroupSelectionMode {

    /**
     * Manual
     * 
     */
    @EnumValue("M")
    M("M"),

    /**
     * System
     * 
     */
    @EnumValue("S")
    S("S"),

    /**
     * Undefined
     * 
     */
    @EnumValue("U")
    U("U");
    public final String value;
    public static Map<String, HCISubGroupSelectionMode> constants = new HashMap<String, HCISubGroupSelectionMode>();

    static {
        // Runs after all three constants are built; the keys are "M", "S" and "U".
        for (HCISubGroupSelectionMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCISubGroupSelectionMode(String value) {
        this.value = value;
    }

    /**
     * Only "M", "S" or "U" resolves. "Manual", lowercase letters or null throw
     * IllegalArgumentException.
     */
    public static HCISubGroupSelectionMode fromValue(String value) {
        HCISubGroupSelectionMode constant = constants.get(value);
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
