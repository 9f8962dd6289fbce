/*
 * Describes an enum parameter as an option-label/value element, translating the value through the
 * label at its enum index.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.utils.TalnolorTextUtils;

import talnolor.IntEnumRequestOption;
import talnolor.RequestParams;
import talnolor.SingleOption;

/**
 * Provides a description for enum options
 */
public class EnumOptionDescriptionProvider extends SingleOptionDescriptionProvider {

    protected EnumOptionDescriptionProvider(Context context, SingleOption option, RequestParams options) {
        super(context, option, options);
    }

    @Override
    public final String buildDescription(Context context, SingleOption option, RequestParams options) {
        Object value = options.getParam(option.id, false);
        if (null == value) {
            return "";
        }

        // Without an enum definition the plain single-option formatting is used, so the value
        // appears via toString.
        IntEnumRequestOption enumOption = RequestOptionsUtils.getEnumOption(options, option.id);
        if (null == enumOption) {
            return super.buildDescription(context, option, options);
        }

        // The raw toString is kept when the value's index is negative or past the labels, and is
        // also passed as the lookup's default; with three labels, index 2 uses labels[2].
        String description = value.toString();
        int index = enumOption.indexOf(value);
        if (index >= 0 && index < option.labels.length) {
            description = TalnolorTextUtils.getResourceStringByName(context, option.labels[index], description);
        }

        return context.getString(R.string.haf_options_description_element, RequestOptionsUtils
                .getOptionDescriptionLabel(context, option), description);
    }
}
