/*
 * Holds one campaign as Gson fills it when the detail screen decodes a LoyaltyCampaignInfo: ids
 * and texts, two integer type codes, an end date, and nested counter, account and reward
 * descriptions. The class has no setters, so its values come only from that decoding.
 */
package com.siemens.sdk.flow.loyalty.data;

import java.util.Date;

/**
 * A loyalty campaign: what it rewards, how it counts, and until when it runs. Campaign type 3 rewards tiers; subscription type 1 needs the user to subscribe.
 */
public class LoyaltyCampaign {
    private int id;
    private String name;
    private String description;
    private String campaignLabel;
    private int campaignType;
    private int subscriptionType;
    private Date campaignEnd;
    private LoyaltyCounterType loyaltyCounterType;
    private LoyaltyAccountType loyaltyAccountType;
    private LoyaltyRewardType loyaltyRewardType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The detail screen renders this text as HTML.
     */
    public String getDescription() {
        return description;
    }

    /**
     * The detail screen shows this label as its heading, not name.
     */
    public String getCampaignLabel() {
        return campaignLabel;
    }

    public int getCampaignType() {
        return campaignType;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public Date getCampaignEnd() {
        return campaignEnd;
    }

    public LoyaltyCounterType getLoyaltyCounterType() {
        return loyaltyCounterType;
    }

    public LoyaltyAccountType getLoyaltyAccountType() {
        return loyaltyAccountType;
    }

    public LoyaltyRewardType getLoyaltyRewardType() {
        return loyaltyRewardType;
    }
}
