package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * HCIStyleType
 *             Stylings of ranges in a string can be BOLD, ITALIC, BOLD+ITALIC or UNDERLINE. Furthermore the string can be NORMAL.
 *             
 * 
 */
public enum HCIStyleType {

    /**
     * BOLD
     * 
     */
    @EnumValue("B")
    B("B"),

    /**
     * BOLD + ITALIC
     * 
     */
    @EnumValue("BI")
    BI("BI"),

    /**
     * ITALIC
     * 
     */
    @EnumValue("I")
    I("I"),

    /**
     * NORMAL
     * 
     */
    @EnumValue("N")
    N("N"),

    /**
     * UNDERLINE
     * 
     */
    @EnumValue("U")
    U("U");
    public final String value;
    public static Map<String, HCIStyleType> constants = new HashMap<String, HCIStyleType>();

    static {
        // Runs after all constants are built. Keys are the short codes B, BI, I, N and U.
        for (HCIStyleType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStyleType(String value) {
        this.value = value;
    }

    /**
     * Lookup is by short code: "BI" gives BI, while "BOLD" or "b" throws IllegalArgumentException
     * with that string.
     */
    public static HCIStyleType fromValue(String value) {
        HCIStyleType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        // Returns the short code, not a readable style name.
        return this.value;
    }

}
