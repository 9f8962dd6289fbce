/*
 * Formats an option's value as a duration. The value is taken as any Number, cut to an int and
 * passed to StringUtils.formatDurationMinutes.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.utils.StringUtils;

import talnolor.RequestParams;
import talnolor.SingleOption;

/**
 * Describes an integer option that holds minutes as a duration.
 */
public class DurationOptionDescriptionProvider extends SingleOptionDescriptionProvider {

    public DurationOptionDescriptionProvider(Context context, SingleOption option, RequestParams options) {
        super(context, option, options);
    }

    @Override
    public String formatValue(Context context, Object optionValue) {
        // A non-Number value throws ClassCastException, and 1.9 becomes 1 minute.
        return StringUtils.formatDurationMinutes(context, ((Number) optionValue).intValue());
    }
}
