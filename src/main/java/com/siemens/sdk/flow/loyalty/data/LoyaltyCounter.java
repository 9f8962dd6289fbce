package com.siemens.sdk.flow.loyalty.data;

/**
 * The user's counter value in a campaign.
 */
public class LoyaltyCounter {
    private double counterValue;

    public double getCounterValue() {
        return counterValue;
    }
}
