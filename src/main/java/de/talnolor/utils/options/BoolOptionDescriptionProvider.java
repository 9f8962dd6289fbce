/*
 * Turns a boolean request parameter into a localized label picked from the option's label names,
 * without the option-name prefix that other single options get.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.utils.TalnolorTextUtils;

import talnolor.RequestParams;
import talnolor.SingleOption;

/**
 * Provides a description for bool options
 */
public class BoolOptionDescriptionProvider extends SingleOptionDescriptionProvider {

    /**
     * Runs buildDescription through the superclass constructor, so the override may use only its
     * parameters.
     */
    protected BoolOptionDescriptionProvider(Context context, SingleOption option, RequestParams options) {
        super(context, option, options);
    }

    @Override
    public final String buildDescription(Context context, SingleOption option, RequestParams options) {
        Object value = options.getParam(option.id, false);
        if (!(value instanceof Boolean)) {
            return "";
        }

        boolean boolValue = (Boolean) value;
        String description = null;
        // True uses labels[1], or defaultLabel when fewer than two labels exist; false uses
        // labels[0] if present, else stays null.
        if (boolValue) {
            if (option.labels != null && option.labels.length > 1) {
                description = option.labels[1];
            } else {
                description = option.defaultLabel;
            }
        } else if (option.labels != null && option.labels.length > 0) {
            description = option.labels[0];
        }

        return TalnolorTextUtils.getResourceStringByName(context, description, "");
    }
}
