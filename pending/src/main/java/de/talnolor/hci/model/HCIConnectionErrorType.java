/*
 * Converts between the six error-type strings EXP, OK, OK_LATE, RCF, REM and WARN and enum
 * constants: each constant keeps its string in value, the static block indexes every constant by
 * that string, fromValue looks one up, and toString gives it back.
 */
package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionErrorType {

    @EnumValue("EXP")
    EXP("EXP"),

    @EnumValue("OK")
    OK("OK"),

    @EnumValue("OK_LATE")
    OK_LATE("OK_LATE"),

    @EnumValue("RCF")
    RCF("RCF"),

    @EnumValue("REM")
    REM("REM"),

    @EnumValue("WARN")
    WARN("WARN");
    public final String value;
    public static Map<String, HCIConnectionErrorType> constants = new HashMap<String, HCIConnectionErrorType>();

    static {
        for (HCIConnectionErrorType c : HCIConnectionErrorType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConnectionErrorType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: fromValue("OK") returns OK, while "ok", an unknown string or
     * null finds no entry and throws IllegalArgumentException.
     */
    public static HCIConnectionErrorType fromValue(String value) {
        HCIConnectionErrorType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
