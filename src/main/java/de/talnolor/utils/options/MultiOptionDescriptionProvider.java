/*
 * Builds one combined description for a group option by creating a provider for each child item
 * through the factory and joining the non-empty results. The text is computed once in the
 * constructor and returned unchanged afterwards.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.ProductFilter;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.MultiOption;
import talnolor.OptionItem;
import talnolor.RequestParams;

import java.util.List;

/**
 * Provides a description for multi options
 */
public class MultiOptionDescriptionProvider implements OptionDescriptionProvider {

    public final String description;

    public MultiOptionDescriptionProvider(Context context, MultiOption multiOption, RequestParams options,
                                          boolean includeHiddenProducts, boolean showProducts,
                                          List<ProductFilter> productFilters) {
        StringBuilder multiOptionDescription = new StringBuilder();
        // Child items may themselves be groups, since the factory returns this class again for
        // them.
        for (OptionItem optionItem : multiOption.options) {
            OptionDescriptionProvider provider = OptionDescriptionProviderFactory.createDescriptionProvider(context, optionItem, options, includeHiddenProducts, showProducts, productFilters);
            String optionDescription = provider.getOptionsDescription();
            // Empty child texts are dropped and the divider goes only between kept ones, so
            // children A, empty, B give A, divider, B.
            if (!optionDescription.isEmpty()) {
                if (multiOptionDescription.length() > 0) {
                    multiOptionDescription.append(context.getString(R.string.haf_options_divider));
                }
                multiOptionDescription.append(optionDescription);
            }
        }

        description = multiOptionDescription.toString();
    }

    @Override
    public String getOptionsDescription() {
        return description;
    }
}
