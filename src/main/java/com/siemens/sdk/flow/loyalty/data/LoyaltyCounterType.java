package com.siemens.sdk.flow.loyalty.data;

/**
 * How a campaign counts (for example trips): shown when visibility is 1; a reward is reached at the conversion threshold.
 */
public class LoyaltyCounterType {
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
