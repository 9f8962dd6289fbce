/*
 * The user's entry for one campaign as Gson decodes it from the loyaltyData extra: integer status
 * and tier id, the referenced campaign, and the counter and account values. Only getters exist, so
 * every value comes from that JSON.
 */
package com.siemens.sdk.flow.loyalty.data;

/**
 * The user's standing in a campaign: counter, account and tier; status 2 is not subscribed.
 */
public class LoyaltyCampaignInfo {
    private int id;
    private int status;
    private int loyaltyTierId;
    private LoyaltyCampaign loyaltyCampaignRef;
    private LoyaltyCounter loyaltyCounter;
    private LoyaltyAccount loyaltyAccount;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getLoyaltyTierId() {
        return loyaltyTierId;
    }

    public LoyaltyCampaign getLoyaltyCampaignRef() {
        return loyaltyCampaignRef;
    }

    public LoyaltyCounter getLoyaltyCounter() {
        return loyaltyCounter;
    }

    public LoyaltyAccount getLoyaltyAccount() {
        return loyaltyAccount;
    }
}
