/*
 * Maps the node types INTERMEDIATE, STATION and UNDEF to their strings and back. The static block
 * fills the constants map, fromValue looks strings up there, and toString returns them.
 */
package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * HCIStructGraphNodeType
 *         Types of structural graph nodes
 *         
 * 
 */
public enum HCIStructGraphNodeType {

    /**
     * INTERMEDIATE node type
     * 
     */
    @EnumValue("INTERMEDIATE")
    INTERMEDIATE("INTERMEDIATE"),

    /**
     * STATION node type
     * 
     */
    @EnumValue("STATION")
    STATION("STATION"),

    /**
     * UNDEF node type
     * 
     */
    @EnumValue("UNDEF")
    UNDEF("UNDEF");
    public final String value;
    public static Map<String, HCIStructGraphNodeType> constants = new HashMap<String, HCIStructGraphNodeType>();

    static {
        for (HCIStructGraphNodeType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIStructGraphNodeType(String value) {
        this.value = value;
    }

    /**
     * UNDEF is an ordinary entry: fromValue("UNDEF") returns it, while an unknown string or null
     * still throws IllegalArgumentException rather than falling back to UNDEF.
     */
    public static HCIStructGraphNodeType fromValue(String value) {
        HCIStructGraphNodeType constant = constants.get(value);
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
