package com.siemens.sdk.flow.loyalty.data;

/**
 * The user's account value in a campaign.
 */
public class LoyaltyAccount {
    private double accountValue;

    public double getAccountValue() {
        return accountValue;
    }
}
