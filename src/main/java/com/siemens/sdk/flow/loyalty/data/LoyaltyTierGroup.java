/*
 * Holds a campaign's tier types as one list, filled by Gson decoding.
 */
package com.siemens.sdk.flow.loyalty.data;

import java.util.List;

/**
 * The tiers of a campaign.
 */
public class LoyaltyTierGroup {
    private List<LoyaltyTierType> loyaltyTierTypes;

    public List<LoyaltyTierType> getLoyaltyTierTypes() {
        return loyaltyTierTypes;
    }
}
