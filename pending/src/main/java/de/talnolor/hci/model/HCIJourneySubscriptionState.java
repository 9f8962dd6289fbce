/*
 * Lists three subscription states, F, N and U, each holding a code string that toString returns,
 * so fromValue(U.toString()) gives U back.
 */
package de.talnolor.hci.model;

import d.a.x.c0.d_2;

import java.util.HashMap;
import java.util.Map;

/**
 * State of a journey subscription.
 */
public enum HCIJourneySubscriptionState {

    @d_2("F")
    F("F"),
    @d_2("N")
    N("N"),
    @d_2("U")
    U("U");
    public final String value;
    /**
     * The map is declared after the constants and before the static block, so every constant
     * exists and the map is non-null by the time the loop runs.
     */
    public static Map<String, HCIJourneySubscriptionState> constants = new HashMap<String, HCIJourneySubscriptionState>();

    static {
        for (HCIJourneySubscriptionState c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIJourneySubscriptionState(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIJourneySubscriptionState fromValue(String value) {
        HCIJourneySubscriptionState constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
