/*
 * Holds two reliability ratings, alternative and original, each starting as
 * HCIConnectionReliabilityType.UNDEF to match its @DefaultValue annotation; the setters store
 * whatever they are given, null included, so a getter returns UNDEF only until a setter replaces
 * it.
 */
package de.talnolor.hci.model;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Element;

public class HCIConnectionReliability {

    @DefaultValue("UNDEF")
    @Element
    public HCIConnectionReliabilityType alternative = HCIConnectionReliabilityType.UNDEF;

    @DefaultValue("UNDEF")
    @Element
    public HCIConnectionReliabilityType original = HCIConnectionReliabilityType.UNDEF;

    public HCIConnectionReliabilityType getAlternative() {
        return alternative;
    }

    public HCIConnectionReliabilityType getOriginal() {
        return original;
    }

    public void setAlternative(HCIConnectionReliabilityType value) {
        this.alternative = value;
    }

    public void setOriginal(HCIConnectionReliabilityType value) {
        this.original = value;
    }

}
