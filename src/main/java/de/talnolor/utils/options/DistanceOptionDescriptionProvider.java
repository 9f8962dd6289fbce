/*
 * Formats an option's value as a distance. The value is taken as any Number, cut to an int and
 * passed to StringUtils.getFormattedDistance.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.utils.StringUtils;

import talnolor.RequestParams;
import talnolor.SingleOption;

/**
 * Describes an integer option that holds meters as a distance.
 */
public class DistanceOptionDescriptionProvider extends SingleOptionDescriptionProvider {

    public DistanceOptionDescriptionProvider(Context context, SingleOption option, RequestParams options) {
        super(context, option, options);
    }

    @Override
    public String formatValue(Context context, Object optionValue) {
        // A non-Number value throws ClassCastException, and 12.7 becomes 12 meters.
        return StringUtils.getFormattedDistance(context, ((Number) optionValue).intValue());
    }
}
