/*
 * Maps each share mode to the string used for it and back. The static block fills the constants
 * map from string to constant, fromValue looks a string up there, and toString returns the string.
 * For every constant the string equals the constant's name.
 */
package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * HCIShareMode
 * 
 */
public enum HCIShareMode {

    /**
     * ICAL
     * 
     */
    @EnumValue("ICAL")
    ICAL("ICAL"),

    /**
     * LINK
     * 
     */
    @EnumValue("LINK")
    LINK("LINK"),

    /**
     * MAIL
     * 
     */
    @EnumValue("MAIL")
    MAIL("MAIL"),

    /**
     * SMS
     * 
     */
    @EnumValue("SMS")
    SMS("SMS"),

    /**
     * TEXT
     * 
     */
    @EnumValue("TEXT")
    TEXT("TEXT"),

    /**
     * TEXT_CAL
     * 
     */
    @EnumValue("TEXT_CAL")
    TEXT_CAL("TEXT_CAL"),

    /**
     * TEXT_SMS
     * 
     */
    @EnumValue("TEXT_SMS")
    TEXT_SMS("TEXT_SMS");
    public final String value;
    public static Map<String, HCIShareMode> constants = new HashMap<String, HCIShareMode>();

    static {
        // Runs after all constants have been built, so values() already holds all seven and each
        // string is put into the map once.
        for (HCIShareMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIShareMode(String value) {
        this.value = value;
    }

    /**
     * Case-sensitive lookup: fromValue("TEXT_SMS") returns TEXT_SMS, while "sms" or null finds no
     * entry and throws IllegalArgumentException carrying that value.
     */
    public static HCIShareMode fromValue(String value) {
        HCIShareMode constant = constants.get(value);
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
