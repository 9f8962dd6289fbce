package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.RequestParams;
import talnolor.SingleOption;

/**
 * Provides a description for single options
 */
public class SingleOptionDescriptionProvider implements OptionDescriptionProvider {

    /**
     * Computed once at construction; getOptionsDescription only returns it.
     */
    public final String description;

    public SingleOptionDescriptionProvider(Context context, SingleOption option, RequestParams options) {
        // buildDescription runs inside the constructor, before any subclass fields are assigned.
        // Overrides must therefore rely only on their parameters.
        description = buildDescription(context, option, options);
    }

    public String buildDescription(Context context, SingleOption option, RequestParams options) {
        Object optionValue = options.getParam(option.id, false);
        // An unset parameter gives an empty description instead of a label with no value.
        if (optionValue == null) {
            return "";
        }

        String value = formatValue(context, optionValue);
        // The label and the formatted value are combined through one shared format string.
        return context.getString(R.string.haf_options_description_element,
                RequestOptionsUtils.getOptionDescriptionLabel(context, option),
                value);
    }

    /**
     * Formats the value of this option. Can be overwritten to get a different description.
     *
     * @param optionValue The value of this option.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public String formatValue(Context context, Object optionValue) {
        // The default form is the value's toString(); subclasses change only this step.
        return optionValue.toString();
    }

    @Override
    public String getOptionsDescription() {
        return description;
    }
}
