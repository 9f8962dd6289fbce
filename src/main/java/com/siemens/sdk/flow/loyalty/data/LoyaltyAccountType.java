package com.siemens.sdk.flow.loyalty.data;

/**
 * How a campaign's account (for example points) is kept: shown when visibility is 1; the next tier is reached at the conversion threshold.
 */
public class LoyaltyAccountType {
    private int visibility;
    private double conversionThreshold;
    private String label;
    private String unitsLabel;

    public int getVisibility() {
        return visibility;
    }

    public double getConversionThreshold() {
        return conversionThreshold;
    }

    public String getLabel() {
        return label;
    }

    public String getUnitsLabel() {
        return unitsLabel;
    }
}
