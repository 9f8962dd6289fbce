/*
 * Names the five matching algorithms that HCIJourneyTrackMatchResult.algorithm can hold, each
 * carrying a code string equal to its name that toString returns and fromValue resolves.
 */
package de.talnolor.hci.model;

import d.a.x.c0.d_2;

import java.util.HashMap;
import java.util.Map;

/**
 * The algorithm that has been used for the matching.
 */
public enum HCIJourneyTrackMatchAlgorithm {

    @d_2("AUTO")
    AUTO("AUTO"),
    @d_2("BOTH")
    BOTH("BOTH"),
    @d_2("FIND_MY_RIDE")
    FIND_MY_RIDE("FIND_MY_RIDE"),
    @d_2("INVERSE")
    INVERSE("INVERSE"),
    @d_2("RTCM")
    RTCM("RTCM");
    public final String value;
    public static Map<String, HCIJourneyTrackMatchAlgorithm> constants = new HashMap<String, HCIJourneyTrackMatchAlgorithm>();

    static {
        for (HCIJourneyTrackMatchAlgorithm c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyTrackMatchAlgorithm(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Looks the code up in the table built by the static block; an unknown code such as "GPS", or
     * a null argument, finds no entry and throws IllegalArgumentException carrying that value as
     * its message.
     */
    public static HCIJourneyTrackMatchAlgorithm fromValue(String value) {
        HCIJourneyTrackMatchAlgorithm constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
