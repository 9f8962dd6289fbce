package com.siemens.sdk.flow.loyalty.data;

/**
 * What a campaign rewards: its tiers, the tier reached now and the tier to reach next.
 */
public class LoyaltyRewardType {
    private LoyaltyTierGroup loyaltyTierGroup;
    private int rewardCurrentTierType;
    private int rewardTargetRef;

    public LoyaltyTierGroup getLoyaltyTierGroup() {
        return loyaltyTierGroup;
    }

    public int getRewardCurrentTierType() {
        return rewardCurrentTierType;
    }

    public int getRewardTargetRef() {
        return rewardTargetRef;
    }
}
