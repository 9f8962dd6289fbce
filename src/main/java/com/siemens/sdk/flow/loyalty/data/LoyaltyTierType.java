package com.siemens.sdk.flow.loyalty.data;

/**
 * A tier of a campaign, with its benefits and image.
 */
public class LoyaltyTierType {
    private int id;
    private String name;
    private String benefits;
    private String imageRef;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBenefits() {
        return benefits;
    }

    public String getImageRef() {
        return imageRef;
    }
}
