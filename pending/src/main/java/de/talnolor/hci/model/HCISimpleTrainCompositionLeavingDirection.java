/*
 * Maps the leaving direction of a train (left, none or right) to its one-letter string and back.
 * The static block fills the constants map, fromValue looks a letter up in it, and toString
 * returns the letter.
 */
package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * HCISimpleTrainCompositionLeavingDirection
 *       LeavingDirection des Zuges
 *       
 * 
 */
public enum HCISimpleTrainCompositionLeavingDirection {

    /**
     * Left
     * 
     */
    @EnumValue("L")
    L("L"),

    /**
     * No
     * 
     */
    @EnumValue("N")
    N("N"),

    /**
     * Right
     * 
     */
    @EnumValue("R")
    R("R");
    public final String value;
    public static Map<String, HCISimpleTrainCompositionLeavingDirection> constants = new HashMap<String, HCISimpleTrainCompositionLeavingDirection>();

    static {
        for (HCISimpleTrainCompositionLeavingDirection c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCISimpleTrainCompositionLeavingDirection(String value) {
        this.value = value;
    }

    /**
     * fromValue("R") returns R; lowercase "r" or null has no entry and throws
     * IllegalArgumentException.
     */
    public static HCISimpleTrainCompositionLeavingDirection fromValue(String value) {
        HCISimpleTrainCompositionLeavingDirection constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    /**
     * Returns the letter, so string concatenation writes "L", "N" or "R".
     */
    @Override
    public String toString() {
        return this.value;
    }

}
